/*
 * Focus listener that switches the layout between its selected and normal borders.
 */
package cn.galvilio.uikit;

import android.view.View;

/**
 * 处理 EditText 的焦点变化，
 * 更新边框并在失去焦点时隐藏清除按钮。
 */
public final class InputLayoutFocusListener implements View.OnFocusChangeListener {
    public final ICMInputLayout layout;

    public InputLayoutFocusListener(ICMInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setSelectedBorder();
        } else {
            layout.setNormalBorder();
            // INVISIBLE keeps the clear button's space in the layout; gaining focus never shows
            // the button again here.
            layout.clearView.setVisibility(View.INVISIBLE);
        }
    }
}
