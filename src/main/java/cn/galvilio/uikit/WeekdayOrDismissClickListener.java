/*
 * Click handler whose target type depends on the mode: mode 0 casts it to ICMWeekdaysPickerView
 * and reports a day click, while other modes cast it to HintDialog and fire one of its callbacks.
 */
package cn.galvilio.uikit;

import android.view.KeyEvent;
import android.view.View;

import app.dialog.HintDialog;

/**
 * 模式 0 时处理星期选择点击；其它模式回调对话框并关闭。
 */
public final class WeekdayOrDismissClickListener implements View.OnClickListener {
    /** 当前模式 */
    public final int mode;
    public final KeyEvent.Callback target;
    /**
     * In mode 0 this is the day passed to handleDayClick; otherwise 2 selects onNegative and any
     * other value selects onNeutral.
     */
    public final int value;

    public WeekdayOrDismissClickListener(KeyEvent.Callback target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
            ICMWeekdaysPickerView.handleDayClick((ICMWeekdaysPickerView) target, value);
            break;
        default:
            // 调用对话框的回调接口
        HintDialog dialog = (HintDialog) target;
        HintDialog.Callback callback = dialog.callback;
        if (callback != null) {
            if (this.value == 2) {
                callback.onNegative();
            } else {
                callback.onNeutral();
            }
            // Dismissal happens only inside the null check, so a dialog without a callback stays
            // open.
            dialog.dismiss();
        }
            break;
        }
    }
}
