/*
 * Consumes every long press on its view by returning true, so nothing else reacts to it.
 */
package app.listeners;

import android.view.View;

import cn.galvilio.component.selectpicture.activity.CropPhotoActivity;

public final class CropPhotoLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(final View v) {
        return true;
    }
}
