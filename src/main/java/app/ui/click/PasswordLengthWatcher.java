/*
 * Enables the password page's next button only for passwords of 6 to 16 characters inclusive; for
 * example, 5 characters disable it, while 6 or 16 enable it.
 */
package app.ui.click;

import cn.galvilio.ui.account.password.ICAFPasswordResetPasswordInputActivity;

import listener.TextChangeListener;

public final class PasswordLengthWatcher implements TextChangeListener {

    public final ICAFPasswordResetPasswordInputActivity activity;

    public PasswordLengthWatcher(ICAFPasswordResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(String password) {
        this.activity.nextButton.setEnabled(!password.isEmpty() && password.length() >= 6 && password.length() <= 16);
    }
}
