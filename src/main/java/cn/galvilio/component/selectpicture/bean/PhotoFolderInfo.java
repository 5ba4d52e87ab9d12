/*
 * A plain holder filled through setters: nothing is computed or checked, so every field stays null
 * until set.
 */
package cn.galvilio.component.selectpicture.bean;

import java.util.ArrayList;

/**
 * One album (MediaStore bucket) of the picker: its id, name, cover and items.
 */
public class PhotoFolderInfo {
    private String folderId;
    private String folderName;
    /**
     * The cover is stored separately from photoList, and nothing here makes it one of the list's
     * items.
     */
    private MediaData coverPhoto;
    private ArrayList<MediaData> photoList;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public MediaData getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(MediaData coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this folder's
     * items.
     */
    public ArrayList<MediaData> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<MediaData> photoList) {
        this.photoList = photoList;
    }
}
