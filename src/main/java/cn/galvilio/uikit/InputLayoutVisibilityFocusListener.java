/*
 * Focus listener that swaps the layout's border and hides the clear button on blur; the mode
 * decides whether gaining focus can reveal it.
 */
package cn.galvilio.uikit;

import android.text.TextUtils;
import android.view.View;

/**
 * 处理 EditText 的焦点变化，
 * 更新边框样式及清除按钮显示。
 */
public final class InputLayoutVisibilityFocusListener implements View.OnFocusChangeListener {
    public final ICMInputLayout layout;
    public final int mode;

    public InputLayoutVisibilityFocusListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            // Mode 0 never shows the clear button on focus, so it only becomes visible through
            // other code.
            case 0:
            if (hasFocus) {
                layout.setSelectedBorder();
            } else {
                layout.setNormalBorder();
                layout.clearView.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            if (hasFocus) {
                layout.setSelectedBorder();
                // Any non-zero mode shows the button on focus gain when hintInput already has
                // text, e.g. when returning to a filled field.
                if (!TextUtils.isEmpty(layout.hintInput.getText())) {
                    layout.clearView.setVisibility(View.VISIBLE);
                }
            } else {
                layout.setNormalBorder();
                layout.clearView.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }
}
