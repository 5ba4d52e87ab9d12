/*
 * Keeps the verification step's next button in line with the code input: an incomplete code
 * disables it and brings the keyboard back to the code field, and a complete code enables it and
 * hides the keyboard.
 */
package app.account.emailmodify;

import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep3Activity;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;

public final class VerificationCodeCallback implements ICAFVerificationCodeInputView.OnInputListener {

    public final ICAFEmailModifyStep3Activity activity;

    public VerificationCodeCallback(ICAFEmailModifyStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIncomplete() {
        SoftInputUtils.showSoftInput(this.activity.codeInputView);
        this.activity.nextButton.setEnabled(false);
    }

    @Override
    public final void onComplete() {
        this.activity.nextButton.setEnabled(true);
        SoftInputUtils.hideKeyboard(this.activity);
    }
}
