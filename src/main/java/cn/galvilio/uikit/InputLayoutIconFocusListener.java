/*
 * Focus listener for an ICMInputLayout that pairs border changes with clear-button visibility and,
 * in non-zero modes, also shows or removes a cancel button. The clear button appears on focus only
 * when hintInput already has text.
 */
package cn.galvilio.uikit;

import android.text.TextUtils;
import android.view.View;

/**
 * 处理输入框的焦点变化，包括更新边框、清除按钮及取消按钮的显示。
 */
public final class InputLayoutIconFocusListener implements View.OnFocusChangeListener {
    public final ICMInputLayout layout;
    /** 当前模式：非 0 时同时切换取消按钮的显示 */
    public final int mode;

    public InputLayoutIconFocusListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0:
            if (hasFocus) {
                layout.setSelectedBorder();
                // With empty text, the clear button's visibility is left as it was.
                if (!TextUtils.isEmpty(layout.hintInput.getText())) {
                    layout.clearView.setVisibility(View.VISIBLE);
                }
            } else {
                layout.setNormalBorder();
                layout.clearView.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            if (hasFocus) {
                layout.setSelectedBorder();
                // The cancel button is shown on every focus gain, whatever the text.
                layout.cancelView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(layout.hintInput.getText())) {
                    layout.clearView.setVisibility(View.VISIBLE);
                }
            } else {
                layout.setNormalBorder();
                // GONE frees the cancel button's space so the layout closes up, while the clear
                // button stays INVISIBLE and keeps its slot.
                layout.cancelView.setVisibility(View.GONE);
                layout.clearView.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }
}
