package cn.galvilio.uikit;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final ICAFVerificationCodeInputView inputView;

    public BackspaceKeyListener(ICAFVerificationCodeInputView view) {
        this.inputView = view;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        ICAFVerificationCodeInputView view2 = this.inputView;
        // Delete key pressed: remove the last entered character
        if (i != 67 || keyEvent.getAction() != 0 || view2.codeChars.size() <= 0) {
            return false;
        }
        view2.codeChars.remove(view2.codeChars.size() - 1);
        view2.refreshDisplay();
        return true;
    }
}
