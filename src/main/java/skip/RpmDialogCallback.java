/*
 * Applies the full-mark speed dialog on its left button: three digits form a value that is clamped
 * to 50–600, saved to voiceParams and shown by refreshing the texts. The right button only
 * dismisses the dialog.
 */
package skip;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

import app.dialog.BottomDialog;

/**
 * 满分速度设置框事件监听器类。
 */
public final class RpmDialogCallback implements BottomDialog.Callback {

    public final ICAFSkipVoiceSettingActivity activity;

    public RpmDialogCallback(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFSkipVoiceSettingActivity act = this.activity;

        // 关闭设置框
        act.voiceFrequencyListener.dismiss();
        // 获取选中的各位数字
        int[] selectedNumbers = act.voiceFrequencyListener.getSelected();
        // 转换为整数
        int maxRpm = 100 * selectedNumbers[0] + 10 * selectedNumbers[1] + selectedNumbers[2];

        // For example, digits 7,0,0 give 700, which is stored as 600, while 0,3,0 give 30, which
        // is stored as 50.
        if (maxRpm < 50) {
            maxRpm = 50;
        }
        if (maxRpm > 600) {
            maxRpm = 600;
        }
        act.voiceParams.setFullMarkRpm(maxRpm);

        act.refreshValueTexts();
    }

    @Override
    public void onRightClick() {
        activity.voiceFrequencyListener.dismiss();
    }
}
