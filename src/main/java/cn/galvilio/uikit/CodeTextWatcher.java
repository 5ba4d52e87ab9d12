/*
 * Moves any text that reaches the view's edit field into the code input view: after each change,
 * the field is emptied and the text from the callback is passed to applyCode.
 */
package cn.galvilio.uikit;

import android.text.Editable;
import android.text.TextWatcher;

public final class CodeTextWatcher implements TextWatcher {

    public final ICAFVerificationCodeInputView inputView;

    public CodeTextWatcher(ICAFVerificationCodeInputView view) {
        this.inputView = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            // Clearing the field fires afterTextChanged again with empty text, and the length
            // check above stops that call from doing anything.
            inputView.inputEditText.setText("");
            ICAFVerificationCodeInputView.applyCode(inputView, editable.toString());
        }
    }
}
