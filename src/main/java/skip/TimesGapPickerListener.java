/*
 * Keeps the interval count picker from going below 50, reading each change as a three-digit
 * number.
 */
package skip;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;

/**
 * 次数选择事件监听器类。
 */
public final class TimesGapPickerListener implements ICMCommonPickerFourView.PickerListener {

    public final ICAFSkipVoiceSettingActivity activity;

    public TimesGapPickerListener(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int value1, int value2, int value3) {
        int finalTimes = value1 * 100 + value2 * 10 + value3;
        // For example, 0,4,9 gives 49, so the picker is reset to the four values 0,5,0,0. Three
        // digits already cap the count at 999.
        if (finalTimes < 50) {
            activity.voiceTimeSelector.firstPicker.setSelectValue(0, 5, 0, 0);
        }
    }
}
