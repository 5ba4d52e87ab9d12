package skip;

import android.widget.CompoundButton;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

/**
 * 跳绳运动音乐开关事件监听器类。
 */
public final class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ICAFSkipVoiceSettingActivity activity;

    public MusicSwitchListener(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as the switch state. The value texts are not refreshed
        // here.
        activity.voiceParams.setMusicOpen(isChecked);
    }
}
