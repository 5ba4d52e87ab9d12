/*
 * Reads every row of the external MediaStore video table, newest added first, into a flat list of
 * MediaData that includes each video's duration. Unlike ImageLoader, rows are not filtered by
 * path, size or file existence, and videos are not grouped into folders. The caller receives the
 * list directly.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.ArrayList;

public final class VideoLoader {
    /** Queries all videos on external storage, newest first. */
    public static ArrayList loadVideos(PhotoSelectActivity activity) {
        String bucketId = String.valueOf(Integer.MIN_VALUE);
        ArrayList<MediaData> list = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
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
        projection.add("_size");
        projection.add("duration");
        projection.add("width");
        projection.add("height");
        StringBuilder selection = new StringBuilder();
        String selectionWhere = null;
        String[] selectionArgs = null;
        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            selection.append("bucket_id=?");
            selectionArgs = new String[1];
            selectionArgs[0] = bucketId;
            selectionWhere = selection.toString();
        }
        // With a null selection the query covers every video, sorted by date_added DESC.
        Cursor query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection.toArray(new String[projection.size()]), selectionWhere, selectionArgs, "date_added DESC");
        // A null cursor or an empty result returns an empty list rather than null.
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            do {
                MediaData mediaData = new MediaData();
                mediaData.id = query.getLong(query.getColumnIndex("_id"));
                mediaData.title = query.getString(query.getColumnIndex("title"));
                mediaData.path = query.getString(query.getColumnIndex("_data"));
                mediaData.bucketId = query.getString(query.getColumnIndex("bucket_id"));
                mediaData.bucketName = query.getString(query.getColumnIndex("bucket_display_name"));
                mediaData.mimeType = query.getString(query.getColumnIndex("mime_type"));
                mediaData.dateAdded = query.getLong(query.getColumnIndex("date_added"));
                mediaData.dateModified = query.getLong(query.getColumnIndex("date_modified"));
                mediaData.size = query.getLong(query.getColumnIndex("_size"));
                // Only duration uses getColumnIndexOrThrow, so a missing duration column throws
                // IllegalArgumentException, while the other columns are looked up with
                // getColumnIndex.
                mediaData.duration = query.getLong(query.getColumnIndexOrThrow("duration"));
                int width = query.getInt(query.getColumnIndex("width"));
                int height = query.getInt(query.getColumnIndex("height"));
                mediaData.width = width;
                mediaData.height = height;
                mediaData.latitude = query.getDouble(query.getColumnIndex("latitude"));
                mediaData.longitude = query.getDouble(query.getColumnIndex("longitude"));
                list.add(mediaData);
            } while(query.moveToNext());
        }
        // The cursor is closed before returning; each MediaData holds values read from it, not the
        // cursor itself.
        if (query != null && !query.isClosed()) {
            query.close();
        }
        return list;
    }
}
