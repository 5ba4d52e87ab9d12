package app.listeners;

import android.widget.CompoundButton;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final ICBaseActivity activity;

    public ToggleCheckedListener(ICBaseActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            // Mode 0 flips the lens on every change and ignores isChecked, so the lens follows the
            // number of toggles, not the switch state.
            case 0:
                ICMTakePhotoActivity a = (ICMTakePhotoActivity) activity;
                ProcessCameraProvider provider = a.cameraProvider;
                // Without a provider the lens is left unchanged, so a toggle made before the
                // camera is ready is dropped.
                if (provider != null) {
                    a.lensFacing = a.lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
                    a.bindCamera(provider, false);
                }
                break;
            // Stored without refreshing the screen.
            default:
                ((ICAFSkipVoiceSettingActivity) activity).voiceParams.setTimesGapOpen(isChecked);
                break;
        }
    }
}
