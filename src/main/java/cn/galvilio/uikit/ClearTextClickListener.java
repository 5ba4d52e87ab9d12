/*
 * Click handler that empties the hintInput field of its ICMInputLayout on every click; the stored
 * mode does not change the outcome.
 */
package cn.galvilio.uikit;

import android.view.View;

/**
 * 处理清除输入文本事件
 */
public final class ClearTextClickListener implements View.OnClickListener {
    public final ICMInputLayout layout;
    public final int mode;

    public ClearTextClickListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Any mode value, including negatives, falls to the default branch and still clears the
        // text.
        switch (this.mode) {
            case 0:
            layout.hintInput.setText("");
            break;
        default:
            layout.hintInput.setText("");
            break;
        }
    }
}
