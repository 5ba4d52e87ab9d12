/*
 * Keeps the voice-interval duration picker within 20–300 seconds. Each value change is converted
 * to seconds, and when it falls out of range the activity's second picker is reset to the
 * formatted bound.
 */
package skip;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;

import format.DurationFormatter;

/**
 * 时长选择事件监听器类。
 */
public final class DurationPickerListener implements ICMCommonPickerFourView.PickerListener {

    public final ICAFSkipVoiceSettingActivity activity;

    public DurationPickerListener(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int value1, int value2, int value3) {
        // value1 is taken as minutes and value3 as seconds; value2 is not used. For example, 0 and
        // 15 give 15 s, which is below 20, so the picker is set to the text for 20.
        int finalSecond = value1 * 60 + value3;

        ICAFSkipVoiceSettingActivity act = this.activity;
        if (finalSecond < 20) {
            int currentSecond = 20;
            String currentTime = DurationFormatter.formatSeconds(currentSecond);
            act.voiceTimeSelector.secondPicker.setSelectValue(currentTime);
        }

        if (finalSecond > 300) {
            int currentSecond = 300;
            String currentTime = DurationFormatter.formatSeconds(currentSecond);
            act.voiceTimeSelector.secondPicker.setSelectValue(currentTime);
        }
    }
}
