/*
 * Handles a checked change for one of two screens, chosen by mode. Mode 0 flips
 * ICMTakePhotoActivity between front and back cameras and rebinds. Any other mode stores the value
 * as the times-gap flag on ICAFSkipVoiceSettingActivity's voice params.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.camera.core.ImageAnalysis;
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
            case 0:
                ICMTakePhotoActivity a = (ICMTakePhotoActivity) activity;
                // The new side is the opposite of the stored flag; isChecked is not read in this
                // branch.
                boolean front = !a.useFrontCamera;
                ProcessCameraProvider provider = a.cameraProvider;
                // Without a provider nothing changes, so a toggle before CameraX is ready leaves
                // the flag as it was.
                if (provider != null) {
                    a.useFrontCamera = front;
                    a.bindCamera(provider, false);
                    ImageAnalysis analysis = a.imageAnalysis;
                    if (analysis != null) {
                        // After rebinding, any analyzer on the image analysis use case is removed.
                        analysis.clearAnalyzer();
                    }
                }
                break;
            // Stored without refreshing the screen.
            default:
                ((ICAFSkipVoiceSettingActivity) activity).voiceParams.setTimesGapOpen(isChecked);
                break;
        }
    }
}
