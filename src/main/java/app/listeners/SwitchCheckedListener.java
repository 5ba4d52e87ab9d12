package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleLayout;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final KeyEvent.Callback target;

    public SwitchCheckedListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // mode selects which kind of target this switch belongs to
        switch (mode) {
            // Mode 0 expects an ICMTakePhotoActivity, and the switch drives its torch; any other
            // target type throws ClassCastException.
            case 0:
                ((ICMTakePhotoActivity) target).camera.getCameraControl().enableTorch(isChecked);
                break;
            case 1:
                ICAFSkipVoiceSettingActivity a = (ICAFSkipVoiceSettingActivity) target;
                // Stored as the switch state, then both refreshes run so the texts and switches show the new
                // value.
                a.voiceParams.setOpenTotal(isChecked);
                a.refreshValueTexts();
                a.refreshSwitches();
                break;
            // Every other mode treats target as an ICMScaleItemEleLayout.
            default:
                ((ICMScaleItemEleLayout) target).setDisplayPercent(isChecked);
        }
    }
}
