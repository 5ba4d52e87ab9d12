/*
 * Keeps the login activity's login button in step with the code input. The incomplete and complete
 * callbacks both set enabled from isLoginInputValid, so finishing the code alone does not enable
 * the button.
 */
package calnorix;

import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;

public final class VerificationCodeListener implements ICAFVerificationCodeInputView.OnInputListener {
    public VerificationCodeListener(ICAFLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIncomplete() {
        activity.loginButton.setEnabled(activity.isLoginInputValid());
    }

    @Override
    public final void onComplete() {
        activity.loginButton.setEnabled(activity.isLoginInputValid());
    }

    public final ICAFLoginActivity activity;
}
