/*
 * Click handler for an ICMInputLayout whose behaviour is fixed by the mode given at construction;
 * it only ever touches the hintInput text.
 */
package cn.galvilio.uikit;

import android.view.View;

/**
 * 模式 0 时不做处理；其它模式清空输入内容。
 */
public final class InputLayoutClickListener implements View.OnClickListener {
    public final ICMInputLayout layout;
    public final int mode;

    public InputLayoutClickListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero mode, including negatives, takes the clearing branch.
        switch (this.mode) {
            case 0:
            break;
            default:
            layout.hintInput.setText("");
            break;
        }
    }
}
