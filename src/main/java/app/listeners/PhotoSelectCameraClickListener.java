/*
 * Opens the camera screen from the photo picker under the activity's REQUEST_TAKE_PHOTO code, so
 * the outcome comes back to the picker through its activity-result callback.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;

public final class PhotoSelectCameraClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectCameraClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PhotoSelectActivity photoSelectActivity = this.activity;
        Intent intent = new Intent(photoSelectActivity, ICMTakePhotoActivity.class);
        // The picker's own "insert_album" flag is passed through unchanged, and it defaults to
        // false when the launching intent did not set it.
        intent.putExtra("insert_album", photoSelectActivity.getIntent().getBooleanExtra("insert_album", false));
        photoSelectActivity.startActivityForResult(intent, photoSelectActivity.REQUEST_TAKE_PHOTO);
    }
}
