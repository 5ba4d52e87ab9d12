/*
 * Receives the outcome of the photo picker's permission request. Only when it was granted does it
 * show the loading state and start a PhotoLoadThread for the activity; a refusal and the finished
 * callback do nothing.
 */
package app.listeners;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import java.util.ArrayList;

public final class PhotoSelectPermissionCallback implements PermissionRequester.ResultListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectPermissionCallback(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // cn.galvilio.ui.utils.permission.PermissionRequester.ResultListener
    public final void onFinished() {
    }

    @Override // cn.galvilio.ui.utils.permission.PermissionRequester.ResultListener
    public final void onResult(ArrayList arrayList, boolean z) {
        if (z) {
            PhotoSelectActivity photoSelectActivity = this.activity;
            // Loading is shown before the thread starts, so the indicator is already up while
            // photos are being loaded.
            photoSelectActivity.showLoading();
            new PhotoLoadThread(photoSelectActivity).start();
        }
    }
}
