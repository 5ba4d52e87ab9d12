/*
 * Copies the code input view's focus state into its autoFocus flag and then restyles the items,
 * logging each change; the flag is set before the restyle call.
 */
package cn.galvilio.uikit;

import android.util.Log;
import android.view.View;

public final class CodeFocusChangeListener implements View.OnFocusChangeListener {

    public final ICAFVerificationCodeInputView inputView;

    public CodeFocusChangeListener(ICAFVerificationCodeInputView view) {
        this.inputView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Log.i("ICAFVerificationCodeInputView", "onFocusChange: " + hasFocus);
        inputView.autoFocus = hasFocus;
        inputView.refreshItemStyles();
    }
}
