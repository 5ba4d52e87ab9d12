/*
 * Re-validates the email on every text change: a trimmed address that passes the format check
 * clears the error, and any other address shows the translated format error.
 */
package emailbind;

import listener.TextChangeListener;
import app.util.AppUtils;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;

public final class EmailInputListener implements TextChangeListener {

    public final ICAFEmailBindStep1Activity activity;

    public EmailInputListener(ICAFEmailBindStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String email) {
        boolean isValid = AppUtils.isValidEmail(email.trim());
        if (isValid) {
            activity.emailInput.setErrorText("");
        } else {
            activity.emailInput.setErrorText(AppUtil.getTranslatedString(R.string.account_error_email_format));
        }
        // The button follows the activity's isInputValid rather than the local isValid, so its
        // state can depend on fields besides the email.
        activity.nextButton.setEnabled(activity.isInputValid());
    }

}
