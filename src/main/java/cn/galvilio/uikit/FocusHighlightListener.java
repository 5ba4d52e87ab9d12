/*
 * Focus listener for one cell of an ICMCodeInputView: when the cell gains focus it re-attaches the
 * cell's text watcher, moves the cursor to the end, and restyles the cell buttons so only this
 * index looks selected. Losing focus does nothing here, because the next focused cell repaints all
 * the buttons.
 */
package cn.galvilio.uikit;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

// 处理焦点变化和样式更新
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final ICMCodeInputView inputView;
    public final EditText editText;
    public final TextWatcher watcher;
    public final int index;

    public FocusHighlightListener(ICMCodeInputView inputView, EditText editText, CodeDigitWatcher watcher, int index) {
        this.inputView = inputView;
        this.editText = editText;
        this.watcher = watcher;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ICMCodeInputView ctx = inputView;
        ctx.getClass();
        if (hasFocus) {
            // Removing before adding keeps a single registration, whether or not CodeDigitWatcher
            // had already detached itself.
            editText.removeTextChangedListener(watcher);
            editText.addTextChangedListener(watcher);
            editText.setSelection(editText.getText().length());
            // 根据焦点更新所有按钮的样式
            for (int i = 0; i < ctx.codeLength; i++) {
                ICMTextButton btn = ctx.cellButtons.get(i);
                if (i != index) {
                    btn.setBorderColor(ctx.borderColorNormal);
                    btn.setBorderWidth(ctx.borderWidthNormal);
                } else {
                    btn.setBorderColor(ctx.borderColorSelected);
                    btn.setBorderWidth(ctx.borderWidthSelected);
                }
            }
        }
    }
}
