/*
 * Switches the photo picker from the photo grid to the folder list. The confirm button is hidden
 * and the grid is scrolled back to the top first. Then, only if any folders were loaded, the count
 * label is reset and the folder list replaces the grid.
 */
package app.listeners;

import android.view.View;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

import color.ColorUtils;

public final class PhotoSelectHidePanelClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectHidePanelClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PhotoSelectActivity photoSelectActivity = this.activity;
        photoSelectActivity.confirmButton.setVisibility(View.GONE);
        photoSelectActivity.photoGrid.smoothScrollToPosition(0);
        ArrayList<PhotoFolderInfo> arrayList = photoSelectActivity.photoFolders;
        // With no folders there is nothing to show, so the grid stays visible and the confirm
        // button stays hidden.
        if (arrayList.isEmpty()) {
            return;
        }
        // Only the label text is set to zero; this listener does not touch the adapter's selection
        // list.
        photoSelectActivity.indicatorView.setText(ColorUtils.getString(R.string.common_pictures_select) + " 0");
        // INVISIBLE rather than GONE keeps the grid's layout space while the folder list is shown.
        photoSelectActivity.photoGrid.setVisibility(View.INVISIBLE);
        photoSelectActivity.folderList.setVisibility(View.VISIBLE);
    }
}
