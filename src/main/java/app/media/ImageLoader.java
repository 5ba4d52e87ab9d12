/*
 * Reads images from the external MediaStore image table, newest added first, and turns each usable
 * row into a MediaData. The kept images become the all-photos list, whose cover is the first and
 * newest image. They are then grouped by bucket into PhotoFolderInfo entries, which are appended
 * to the caller's list in the order each bucket first appears. A HashMap keyed by bucket id ties
 * each image to its folder, while the list keeps the display order. The cursor is closed before
 * grouping starts.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageLoader {
    /**
     * Loads all existing images on external storage into {@code allPhotos} and adds
     * one folder per bucket to {@code list}.
     */
    public static void loadImages(PhotoSelectActivity activity, ArrayList list, PhotoFolderInfo allPhotos) {
        MediaData mediaData;
        // Maps each bucket id to its folder so that every bucket gets exactly one PhotoFolderInfo;
        // images with a null bucket id share the folder stored under the null key.
        HashMap hashMap = new HashMap();
        String bucketId = String.valueOf(Integer.MIN_VALUE);
        ArrayList<MediaData> photos = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
        String[] selectionArgs = null;
        // The order of the projection does not matter for reads, since every column is later
        // looked up by name.
        ArrayList<String> projection = new ArrayList<>();
        projection.add("_id");
        projection.add("title");
        projection.add("_data");
        projection.add("bucket_id");
        projection.add("bucket_display_name");
        projection.add("mime_type");
        projection.add("date_added");
        projection.add("date_modified");
        projection.add("latitude");
        projection.add("longitude");
        projection.add("orientation");
        projection.add("_size");
        projection.add("width");
        projection.add("height");
        StringBuilder selection = new StringBuilder();
        String selectionWhere = null;
        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            selection.append("bucket_id=?");
            selectionWhere = selection.toString();
            selectionArgs = new String[]{bucketId};
        }
        // Sorting by date_added DESC makes both the photo order and each folder's cover follow the
        // newest image.
        Cursor query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection.toArray(new String[projection.size()]), selectionWhere, selectionArgs, "date_added DESC");
        // A null cursor or zero rows skips the loop, leaving allPhotos with an empty list and no
        // cover, and adding nothing to list.
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            do {
                long size = query.getLong(query.getColumnIndex("_size"));
                String path = query.getString(query.getColumnIndex("_data"));
                // A row is dropped when its path is empty, its size is 0 or less, or the file is
                // no longer on disk; for example, a row with _size 0 is skipped even if the file
                // exists.
                if (TextUtils.isEmpty(path) || size <= 0 || !new File(path).exists()) {
                    mediaData = null;
                } else {
                    long id = query.getLong(query.getColumnIndex("_id"));
                    String title = query.getString(query.getColumnIndex("title"));
                    String folderId = query.getString(query.getColumnIndex("bucket_id"));
                    String folderName = query.getString(query.getColumnIndex("bucket_display_name"));
                    String mimeType = query.getString(query.getColumnIndex("mime_type"));
                    long dateAdded = query.getLong(query.getColumnIndex("date_added"));
                    long dateModified = query.getLong(query.getColumnIndex("date_modified"));
                    MediaData created = new MediaData();
                    created.id = id;
                    created.title = title;
                    created.path = path;
                    created.bucketId = folderId;
                    created.bucketName = folderName;
                    created.mimeType = mimeType;
                    created.dateAdded = dateAdded;
                    created.dateModified = dateModified;
                    int width = query.getInt(query.getColumnIndex("width"));
                    int height = query.getInt(query.getColumnIndex("height"));
                    created.width = width;
                    created.height = height;
                    created.latitude = query.getDouble(query.getColumnIndex("latitude"));
                    created.longitude = query.getDouble(query.getColumnIndex("longitude"));
                    created.orientation = query.getInt(query.getColumnIndex("orientation"));
                    created.size = query.getLong(query.getColumnIndex("_size"));
                    mediaData = created;
                }
                if (mediaData != null) {
                    photos.add(mediaData);
                }
            } while (query.moveToNext());
        }
        if (query != null && !query.isClosed()) {
            query.close();
        }
        allPhotos.setPhotoList(photos);
        // The list is read back through getPhotoList, so grouping works on whatever allPhotos
        // holds after setPhotoList.
        if (!(allPhotos.getPhotoList() == null || allPhotos.getPhotoList().size() <= 0)) {
            allPhotos.setCoverPhoto(allPhotos.getPhotoList().get(0));
            for (int i = 0; i < allPhotos.getPhotoList().size(); i++) {
                MediaData photo = allPhotos.getPhotoList().get(i);
                if (photo != null) {
                    String folderId = photo.bucketId;
                    String folderName = photo.bucketName;
                    // For example, images from buckets A, B and A give two folders: A holds the
                    // first and third images with the first as its cover, and list receives A then
                    // B.
                    PhotoFolderInfo folder = (PhotoFolderInfo) hashMap.get(folderId);
                    if (folder == null) {
                        PhotoFolderInfo newFolder = new PhotoFolderInfo();
                        newFolder.setPhotoList(new ArrayList());
                        newFolder.setFolderId(folderId);
                        newFolder.setFolderName(folderName);
                        newFolder.setCoverPhoto(photo);
                        hashMap.put(folderId, newFolder);
                        list.add(newFolder);
                        folder = newFolder;
                    }
                    // A new folder's list starts empty, and the cover image is added here too, so
                    // the cover is also that folder's first photo.
                    folder.getPhotoList().add(photo);
                }
            }
        }
    }
}
