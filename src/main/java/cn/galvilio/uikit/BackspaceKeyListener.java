/*
 * Key listener that lets the verification code view drop its last code character on a delete
 * key-down and then redraw.
 */
package cn.galvilio.uikit;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final ICAFVerificationCodeInputView inputView;

    public BackspaceKeyListener(ICAFVerificationCodeInputView view) {
        this.inputView = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Delete key pressed: remove the last entered character
        if (keyCode != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_DOWN || inputView.codeChars.size() <= 0) {
            // Returning false hands other keys, key-up events and presses on an empty code list
            // back to default handling.
            return false;
        }
        inputView.codeChars.remove(inputView.codeChars.size() - 1);
        inputView.refreshDisplay();
        return true;
    }
}
