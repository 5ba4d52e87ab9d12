/*
 * Revalidates the email field on every text change, showing or clearing the format error and
 * deciding whether the activity's next button is enabled from the same check.
 */
package app.account.emailmodify;

import app.util.AppUtils;
import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep2Activity;
import cn.galvilio.uikit.ICMTextButton;
import listener.TextChangeListener;

public final class EmailTextWatcher implements TextChangeListener {
    public final ICAFEmailModifyStep2Activity activity;

    public EmailTextWatcher(ICAFEmailModifyStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String email) {
        // The error text is decided from the value passed in, while the button state below
        // re-reads and trims the field content itself.
        if (AppUtils.isValidEmail(email.trim())) {
            this.activity.emailInputLayout.setErrorText("");
        } else {
            this.activity.emailInputLayout.setErrorText(AppUtil.getTranslatedString(R.string.account_error_email_format));
        }
        ICMTextButton icmTextButton = this.activity.nextButton;
        String trim = this.activity.emailInputLayout.getEditTextContent().trim();
        // The button is enabled only for a non-empty trimmed value that also passes the email
        // check; an empty field short-circuits before validation runs.
        icmTextButton.setEnabled(!trim.isEmpty() && AppUtils.isValidEmail(trim));
    }
}
