/*
 * Applies the broadcast-interval dialog when its left button is pressed. The current pager page
 * selects times-based or duration-based mode, and both pickers are read, clamped and saved to
 * voiceParams before the texts are refreshed. The right button only closes the dialog.
 */
package skip;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

import app.dialog.BottomDialog;

/**
 * 语音播报间隔类型设置框事件监听器类。
 */
public final class GapDialogCallback implements BottomDialog.Callback {

    public final ICAFSkipVoiceSettingActivity activity;

    public GapDialogCallback(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFSkipVoiceSettingActivity act = this.activity;

        // 关闭设置框
        act.voiceTimeSelector.dismiss();
        // 周期类型设置
        int bcGapType = 0;
        if (act.voiceTimeSelector.viewPager.getCurrentItem() != 0) {
            bcGapType = 1;
        }
        // Page 0 enables times-based intervals; any other page turns that mode off.
        act.voiceParams.setTimesGapOpen(bcGapType == 0);
        // 获取次数选择器数据
        int[] selectedTimes = act.voiceTimeSelector.firstPicker.getSelectResult();
        // 计算播报次数周期
        int gapTimes = selectedTimes[0] * 100 + selectedTimes[1] * 10 + selectedTimes[2];
        // The three digits form the count, so 0,3,5 gives 35, which is raised to 50; the kept
        // range is 50–999.
        if (gapTimes < 50) {
            gapTimes = 50;
        }
        if (gapTimes > 999) {
            gapTimes = 999;
        }
        // 获取时间选择控件数据
        int[] selectedDurations = act.voiceTimeSelector.secondPicker.getSelectResult();
        // Minutes times 60 plus seconds, ignoring the middle column, then clamped to 20–300; for
        // example, 6:00 gives 360 and is stored as 300.
        int gapDuration = selectedDurations[0] * 60 + selectedDurations[2];
        if (gapDuration < 20) {
            gapDuration = 20;
        }
        if (gapDuration > 300) {
            gapDuration = 300;
        }
        // 更新播报次数周期和时间周期
        act.voiceParams.setTimesGapTimes(gapTimes);
        act.voiceParams.setDurationGapSecond(gapDuration);

        act.refreshValueTexts();
    }

    @Override
    public void onRightClick() {
        activity.voiceTimeSelector.dismiss();
    }
}
