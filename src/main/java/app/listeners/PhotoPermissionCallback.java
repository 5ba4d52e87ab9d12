/*
 * Handles the photo-saving permission result for ICMTakePhotoActivity. A refusal shows a toast and
 * closes the activity; a grant does nothing more.
 */
package app.listeners;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import java.util.ArrayList;

public final class PhotoPermissionCallback implements PermissionRequester.ResultListener {

    public final ICMTakePhotoActivity activity;

    public PhotoPermissionCallback(ICMTakePhotoActivity a) {
        this.activity = a;
    }

    @Override
    public final void onResult(ArrayList permissions, boolean granted) {
        if (!granted) {
            // The toast comes before finish here, the reverse of the order in
            // CameraPermissionCallback.
            LoadingDialog.showToast(0, "No permission to save photos");
            activity.finish();
        }
    }

    @Override
    public final void onFinished() {
    }
}
