/*
 * Mirrors the email listener for the password: the trimmed text goes through a length check, a
 * pass clears the error text and a failure shows the translated password notice.
 */
package emailbind;

import listener.TextChangeListener;
import app.util.AppUtils;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;

public final class PasswordInputListener implements TextChangeListener {

    public final ICAFEmailBindStep1Activity activity;

    public PasswordInputListener(ICAFEmailBindStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String password) {
        boolean isValid = AppUtils.isValidPasswordLength(password.trim());

        if (isValid) {
            activity.passwordInput.setErrorText("");
        } else {
            // This is the same notice EmailFocusListener shows as a gray hint, so a failing
            // password reuses that message.
            activity.passwordInput.setErrorText(AppUtil.getTranslatedString(R.string.account_via_password_notice));
        }

        activity.nextButton.setEnabled(activity.isInputValid());
    }
}
