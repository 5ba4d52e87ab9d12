/*
 * Click handler bound to an ICMInputLayout that empties its hintInput field when built with mode 0
 * and ignores clicks in every other mode.
 */
package cn.galvilio.uikit;

import android.view.View;

/**
 * 处理清除或无操作事件。
 */
public final class ClearOrNoopClickListener implements View.OnClickListener {
    public final ICMInputLayout layout;
    public final int mode;

    public ClearOrNoopClickListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The mode is fixed at construction, so one instance always behaves the same way.
        switch (this.mode) {
            case 0:
            layout.hintInput.setText("");
            break;
        default:
            break;
        }
    }
}
