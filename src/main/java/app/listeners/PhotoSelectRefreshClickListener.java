/*
 * Click handler that closes the picker's folder list by delegating to the activity's
 * closeFolderList; it holds no state beyond the activity it was built with.
 */
package app.listeners;

import android.view.View;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;

public final class PhotoSelectRefreshClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectRefreshClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        activity.closeFolderList();
    }
}
