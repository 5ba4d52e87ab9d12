package app.listeners;

import androidx.camera.video.Recording;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.component.selectpicture.widget.RecordButton;

public final class RecordButtonListener implements RecordButton.OnStateChangeListener {

    public final ICMTakePhotoActivity activity;

    public RecordButtonListener(ICMTakePhotoActivity a) {
        this.activity = a;
    }

    @Override
    public final void onStateChanged(int state) {
        // State 1 selects video mode; every other state selects photo mode.
        boolean videoMode = state == 1;
        ICMTakePhotoActivity a = activity;
        a.videoMode = videoMode;
        boolean wasRequested = a.recordingRequested;
        a.recordingRequested = false;
        // Rebinds with the recording argument false, for the mode chosen above.
        a.bindCamera(a.cameraProvider, false);
        // toggles the recording flag and stops an active recording when it turns off
        if (wasRequested) {
            a.recordFlag = !a.recordFlag;
            if (!a.recordFlag) {
                Recording recording = a.recording;
                // recording is null when no recording has been started, so stopping is skipped.
                if (recording != null) {
                    recording.stop();
                }
            }
        }
    }
}
