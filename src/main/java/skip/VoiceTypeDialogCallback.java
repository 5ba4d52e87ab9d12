/*
 * Saves the voice-type dialog choice on its left button and refreshes the texts; the right button
 * only dismisses the dialog.
 */
package skip;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

import app.dialog.BottomDialog;

/**
 * 跳绳语音播报类型事件监听器类。
 */
public final class VoiceTypeDialogCallback implements BottomDialog.Callback {

    public final ICAFSkipVoiceSettingActivity activity;

    public VoiceTypeDialogCallback(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFSkipVoiceSettingActivity act = this.activity;

        act.bcVoiceListener.dismiss();
        int[] selectedArray = act.bcVoiceListener.getSelected();
        // Only a first selected value of 1 gives type 1; any other value becomes 0.
        act.voiceParams.setVoiceType(selectedArray[0] == 1 ? 1 : 0);
        act.refreshValueTexts();
    }

    @Override
    public void onRightClick() {
        activity.bcVoiceListener.dismiss();
    }
}
