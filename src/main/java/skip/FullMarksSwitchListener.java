package skip;

import android.widget.CompoundButton;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

/**
 * 跳绳语音播报满分音效开关事件监听器类。
 */
public final class FullMarksSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ICAFSkipVoiceSettingActivity activity;

    public FullMarksSwitchListener(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch state is stored as it is. Nothing on
        // screen is refreshed here.
        activity.voiceParams.setFullMarksOpen(isChecked);
    }
}
