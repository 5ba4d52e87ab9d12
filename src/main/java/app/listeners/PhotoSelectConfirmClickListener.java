/*
 * Confirm-button handler for the photo picker that hands the whole finish step to the activity's
 * static finishSelection, the same call the grid tap makes when directCrop is set.
 */
package app.listeners;

import android.view.View;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;

public final class PhotoSelectConfirmClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectConfirmClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PhotoSelectActivity.finishSelection(this.activity);
    }
}
