/*
 * Ties the code input's completion state to the next button and the keyboard: an incomplete code
 * reopens the soft keyboard and disables the button, and a complete code enables it and hides the
 * keyboard.
 */
package emailbind;

import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep2Activity;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;

public final class VerificationCodeListener implements ICAFVerificationCodeInputView.OnInputListener {

    public final ICAFEmailBindStep2Activity activity;

    public VerificationCodeListener(ICAFEmailBindStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIncomplete() {
        SoftInputUtils.showSoftInput(activity.codeInput);
        activity.nextButton.setEnabled(false);
    }

    @Override
    public final void onComplete() {
        activity.nextButton.setEnabled(true);
        SoftInputUtils.hideKeyboard(activity);
    }
}
