/*
 * Focus listener that swaps the layout's border between its selected and normal states; in mode 0
 * it also reveals the clear button when there is text.
 */
package cn.galvilio.uikit;

import android.text.TextUtils;
import android.view.View;

/**
 * 处理 EditText 的焦点变化，
 * 更新边框样式及清除按钮显示。
 */
public final class InputLayoutToggleFocusListener implements View.OnFocusChangeListener {
    public final ICMInputLayout layout;
    public final int mode;

    public InputLayoutToggleFocusListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0:
            if (hasFocus) {
                layout.setSelectedBorder();
            } else {
                layout.setNormalBorder();
            }
            // Runs on both focus gain and focus loss, so existing text keeps the button visible
            // after blur; this listener never hides it.
            if (!TextUtils.isEmpty(layout.hintInput.getText())) {
                layout.clearView.setVisibility(View.VISIBLE);
            }
            break;
        // Non-zero modes change only the border.
        default:
            if (hasFocus) {
                layout.setSelectedBorder();
            } else {
                layout.setNormalBorder();
            }
            break;
        }
    }
}
