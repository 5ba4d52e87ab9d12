/*
 * Loads the album page's media on a worker thread, then hands the results to the activity on the
 * UI thread. In video mode, run sorts the loaded videos with DateModifiedComparator into one "all
 * videos" folder. Otherwise it passes a folder list, already holding the "all" entry, to
 * ImageLoader to fill. The UI step then refills the activity's folder and media lists, installs
 * new adapters and hides the loading view.
 */
package app.listeners;

import java.util.ArrayList;

import app.gallery.FolderAdapter;
import app.gallery.MediaAdapter;
import app.media.DateModifiedComparator;
import app.media.ImageLoader;
import app.media.VideoLoader;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.fitdayspro.silvergear.R;
import app.internal.PhotoPicker;

/**
 * Loads the album page's media off the main thread: all pictures grouped by bucket, or all
 * videos, then fills the grid and the folder list on the main thread.
 */
public final class PhotoLoadThread extends Thread {

    public final PhotoSelectActivity activity;

    public PhotoLoadThread(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
    }

    @Override
    public void run() {
        final PhotoSelectActivity a = activity;
        final ArrayList<PhotoFolderInfo> folders = new ArrayList<>();
        final PhotoFolderInfo all = new PhotoFolderInfo();
        if (PhotoPicker.mediaType == MediaType.Video) {
            all.setFolderName("all videos");
            ArrayList<MediaData> videos = VideoLoader.loadVideos(a);
            videos.sort(new DateModifiedComparator());
            all.setPhotoList(videos);
            // The cover is the first video after sorting; an empty list leaves the folder without
            // a cover.
            if (!videos.isEmpty()) {
                all.setCoverPhoto(videos.get(0));
            }
            folders.add(all);
        } else {
            all.setFolderName(a.getString(R.string.common_pictures_all));
            // The all entry is added before ImageLoader runs, and ImageLoader receives both the
            // list and that entry to fill.
            folders.add(all);
            ImageLoader.loadImages(a, folders, all);
        }
        // Views and the activity's lists change only inside runOnUiThread. The lists are refilled
        // in place before the new adapters are built, so the adapters bind to the fresh data.
        a.runOnUiThread(() -> {
            a.photoFolders.clear();
            a.photoFolders.addAll(folders);
            a.mediaList.clear();
            a.mediaList.addAll(all.getPhotoList());
            a.photoAdapter = new MediaAdapter(a, a.mediaList, a.singleChoice, a.selectedNumber);
            a.photoGrid.setAdapter(a.photoAdapter);
            a.folderAdapter = new FolderAdapter(a, a.photoFolders);
            a.folderList.setAdapter(a.folderAdapter);
            a.hideLoading();
        });
    }
}
