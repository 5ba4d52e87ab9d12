/*
 * Starts a video recording once the permission result arrives. On a grant, it marks recording as
 * requested and rebinds the camera with true. It then builds a timestamped .mp4 path in the app
 * cache directory and starts CameraX recording with audio, reporting to VideoSaveCallback. On a
 * refusal, it only shows a toast.
 */
package app.listeners;

import android.util.Log;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import java.io.File;
import java.util.ArrayList;

import app.media.TimestampUtil;
import app.parse.CssUnits;
import app.route.AppPaths;

public final class VideoPermissionCallback implements PermissionRequester.ResultListener {

    public final RecordButtonListener owner;

    public VideoPermissionCallback(RecordButtonListener o) {
        this.owner = o;
    }

    @Override
    public final void onResult(ArrayList permissions, boolean granted) {
        if (granted) {
            RecordButtonListener o = owner;
            o.activity.recordStartTime = System.currentTimeMillis();
            ICMTakePhotoActivity a = o.activity;
            // RecordButtonListener reads and clears this flag on the next state change, using it
            // to decide whether to toggle recordFlag.
            a.recordingRequested = true;
            a.bindCamera(a.cameraProvider, true);
            String timestamp = TimestampUtil.currentTimestamp();
            StringBuilder sb = new StringBuilder();
            String dirPath = AppPaths.cacheDir;
            String path = CssUnits.appendThreeAndGet(sb, dirPath, timestamp, ".mp4");
            File dir = new File(dirPath);
            // Parent folders are created first so the output file can be placed under the cache
            // path.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File outputFile = new File(path);
            FileOutputOptions options = new FileOutputOptions.Builder(outputFile).build();
            try {
                // If preparing or starting fails, the error is logged and a.recording keeps its
                // previous value.
                a.recording = a.videoCapture.getOutput().prepareRecording(a, options).withAudioEnabled()
                        .start(CameraXExecutors.mainThreadExecutor(), new VideoSaveCallback(a, outputFile));
            } catch (Exception e) {
                Log.e("Camera", "Record video error:" + e.getMessage());
            }
        } else {
            LoadingDialog.showToast(0, "You can only take pictures !");
        }
    }

    @Override
    public final void onFinished() {
    }
}
