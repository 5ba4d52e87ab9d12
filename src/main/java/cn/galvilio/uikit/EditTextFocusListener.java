/*
 * Focus listener that shows or hides the layout's error view, but only while errorHintVisible is
 * set.
 */
package cn.galvilio.uikit;

import android.text.TextUtils;
import android.view.View;

// 处理 EditText 焦点变化
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final ICMEditTextInputLayout layout;

    public EditTextFocusListener(ICMEditTextInputLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ICMEditTextInputLayout ctx = layout;
        if (ctx.errorHintVisible) {
            if (hasFocus) {
                // While focused, any non-empty content shows the error view whatever the valid
                // flag says; empty content hides it.
                ctx.errorView.setVisibility(TextUtils.isEmpty(layout.getEditTextContent()) ? View.GONE : View.VISIBLE);
            } else {
                // After losing focus, the view shows only for content that is both non-empty and
                // not valid.
                ctx.errorView.setVisibility(TextUtils.isEmpty(layout.getEditTextContent()) || layout.valid ? View.GONE : View.VISIBLE);
            }
        }
    }
}
