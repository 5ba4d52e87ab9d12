/*
 * Keeps the next button of the password reset email page enabled only while the activity reports
 * valid input, rechecking after each incomplete or complete notification from the code input view.
 */
package app.ui.click;

import cn.galvilio.ui.account.password.ICAFPasswordResetEmailInputActivity;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;

public final class PasswordEmailInputWatcher implements ICAFVerificationCodeInputView.OnInputListener {

    public final ICAFPasswordResetEmailInputActivity activity;

    public PasswordEmailInputWatcher(ICAFPasswordResetEmailInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIncomplete() {
        this.activity.nextButton.setEnabled(this.activity.isInputValid());
    }

    @Override
    public final void onComplete() {
        this.activity.nextButton.setEnabled(this.activity.isInputValid());
    }
}
