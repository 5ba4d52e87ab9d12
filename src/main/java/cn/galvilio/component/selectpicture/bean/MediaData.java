/*
 * Carries one media item as public fields and copies it through a Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Adding, removing or moving a field therefore means changing both lists
 * together. A fresh instance has mimeType empty and every other reference field null.
 */
package cn.galvilio.component.selectpicture.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of the picker: a MediaStore row, a fresh capture, or a server image
 * (path only). It travels between the picker pages as a Parcelable.
 */
public class MediaData implements Parcelable {
    public long id;
    public String title;
    public String path;
    /** Path of a picked local file; empty for the "add" placeholder of the feedback page. */
    public String realPath;
    public String bucketId;
    public String bucketName;
    /**
     * Starts empty rather than null, so String methods on a new instance's mimeType do not throw;
     * a Parcel read replaces it with whatever was written, null included.
     */
    public String mimeType = "";
    public long dateAdded;
    public long dateModified;
    public long timestamp;
    public int width;
    public int height;
    public double latitude;
    public double longitude;
    public int orientation;
    public long size;
    /** Video length in milliseconds. */
    public long duration;

    public MediaData() {
    }

    /**
     * Each read must match writeToParcel in type and position; one skipped or swapped read shifts
     * every later field onto the wrong value.
     */
    protected MediaData(Parcel in) {
        id = in.readLong();
        title = in.readString();
        path = in.readString();
        realPath = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        mimeType = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        timestamp = in.readLong();
        width = in.readInt();
        height = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        orientation = in.readInt();
        size = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it, so null String fields survive
        // the round trip unchanged.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeLong(timestamp);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances; newArray
     * supplies typed arrays of them.
     */
    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };
}
