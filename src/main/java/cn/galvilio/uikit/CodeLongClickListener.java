/*
 * Long-pressing the code input view opens its paste popup; returning false reports the long click
 * as not consumed.
 */
package cn.galvilio.uikit;

import android.view.View;

public final class CodeLongClickListener implements View.OnLongClickListener {

    public final ICAFVerificationCodeInputView inputView;

    public CodeLongClickListener(ICAFVerificationCodeInputView view) {
        this.inputView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        ICAFVerificationCodeInputView.showPastePopup(this.inputView);
        return false;
    }
}
