/*
 * Handles a tap on a row of the photo picker's folder list. It refills the activity's shared media
 * list from the tapped folder and builds a fresh MediaAdapter over that list. It then switches the
 * screen from the folder list back to the photo grid. The activity's fields are replaced in place,
 * so the grid, the title and photoAdapter all reflect the tapped folder once the click returns.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;

import app.gallery.MediaAdapter;

import java.util.ArrayList;

public final class PhotoFolderItemClickListener implements AdapterView.OnItemClickListener {
    public final PhotoSelectActivity activity;

    public PhotoFolderItemClickListener(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        PhotoSelectActivity photoSelectActivity = this.activity;
        photoSelectActivity.mediaList.clear();
        ArrayList<PhotoFolderInfo> folders = photoSelectActivity.photoFolders;
        int size = folders.size();
        ArrayList<MediaData> mediaList = photoSelectActivity.mediaList;
        // The list was cleared just above, so a folder with no photo list leaves the grid empty
        // instead of showing the previous folder.
        if (size > 0 && folders.get(i).getPhotoList() != null) {
            mediaList.addAll(folders.get(i).getPhotoList());
        }
        // A new adapter is built on each tap. It carries the activity's single-choice flag and
        // selected count, and it replaces photoAdapter before being attached to the grid.
        MediaAdapter mediaAdapter = new MediaAdapter(photoSelectActivity.getBaseContext(), mediaList, photoSelectActivity.singleChoice, photoSelectActivity.selectedNumber);
        photoSelectActivity.photoAdapter = mediaAdapter;
        photoSelectActivity.photoGrid.setAdapter(mediaAdapter);
        photoSelectActivity.fileNameView.setText(folders.get(i).getFolderName());
        // This is the reverse of the hide-panel click: the folder list is hidden, and the grid and
        // confirm button are shown again.
        photoSelectActivity.folderList.setVisibility(View.GONE);
        photoSelectActivity.photoAdapter.notifyDataSetChanged();
        photoSelectActivity.photoGrid.setVisibility(View.VISIBLE);
        photoSelectActivity.confirmButton.setVisibility(View.VISIBLE);
    }
}
