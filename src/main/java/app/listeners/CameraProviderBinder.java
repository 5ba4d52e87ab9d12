/*
 * Finishes the CameraX start-up begun by CameraPermissionCallback. It reads the completed provider
 * future, stores the provider on the activity, and binds the camera with false as the second
 * argument. Any failure is logged and swallowed, and the activity stays unbound.
 */
package app.listeners;

import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraProviderBinder implements Runnable {

    public final ICMTakePhotoActivity activity;
    public final ListenableFuture cameraProviderFuture;

    public CameraProviderBinder(ICMTakePhotoActivity a, ListenableFuture future) {
        this.activity = a;
        this.cameraProviderFuture = future;
    }

    @Override
    public final void run() {
        ListenableFuture future = cameraProviderFuture;
        ICMTakePhotoActivity a = activity;
        try {
            // get() does not block here because this runs only after the future completes; a
            // failed future throws into the catch.
            ProcessCameraProvider provider = (ProcessCameraProvider) future.get();
            a.cameraProvider = provider;
            a.bindCamera(provider, false);
        } catch (Exception e) {
            Log.e("CameraProviderBinder", "Camera could not be started", e);
        }
    }
}
