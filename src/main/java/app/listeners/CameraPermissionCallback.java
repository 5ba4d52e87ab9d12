/*
 * Handles the camera permission result for ICMTakePhotoActivity. When permission is granted, it
 * asks CameraX for the process-wide camera provider, and once that future completes,
 * CameraProviderBinder binds the camera on the main thread. When permission is refused, it closes
 * the activity and shows a toast.
 */
package app.listeners;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public final class CameraPermissionCallback implements PermissionRequester.ResultListener {

    public final ICMTakePhotoActivity activity;

    public CameraPermissionCallback(ICMTakePhotoActivity a) {
        this.activity = a;
    }

    @Override
    public final void onResult(ArrayList permissions, boolean granted) {
        if (granted) {
            PreviewView previewView = activity.previewView;
            ICMTakePhotoActivity a = activity;
            ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(a);
            // The binder runs on the activity's main executor, so the provider is stored and bound
            // on the UI thread, and only after the future is done.
            future.addListener(new CameraProviderBinder(a, future), ContextCompat.getMainExecutor(a));
        } else {
            activity.finish();
            LoadingDialog.showToast(0, "No permission to take photos");
        }
    }

    @Override
    public final void onFinished() {
    }
}
