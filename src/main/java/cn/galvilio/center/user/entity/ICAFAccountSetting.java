/*
 * Serializable record of one account setting. It ties an account id and a user id to a named
 * content string, plus timestamps, a deletion flag, a source and a sync state. The type is
 * labelled ICAFAccountSetting, and two fields get new labels: dbId becomes _id and setting_id
 * becomes data_id with FieldMarker. Accessors only copy values, and no field is validated or
 * derived.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFAccountSetting")
public class ICAFAccountSetting implements Serializable {
    /**
     * account_id is a long here, but ICAFUser stores it as a String, so values moving between the
     * two types need converting.
     */
    private long account_id;
    private int belong_type;
    /**
     * cls_name and cls_content are held as opaque strings; this class never parses them.
     */
    private String cls_content;
    private String cls_name;
    /**
     * Both timestamps are plain strings, and this class enforces no format on them.
     */
    private String created_at;
    /**
     * Labelled _id but, unlike dbId in ICAFUser and ICAFTranslate, not marked with FieldFlag.
     */
    @FieldLabel("_id")
    private Long dbId;
    /**
     * This id is separate from both setting_id and dbId and defaults to 0.
     */
    private long id;
    /**
     * The deletion flag is an int, not a boolean, so any integer can be stored in it.
     */
    private int is_deleted;
    /**
     * setting_id, not id, carries the data_id label and FieldMarker here, the same pair ICAFUser
     * puts on uid.
     */
    @FieldLabel("data_id")
    @FieldMarker
    private long setting_id;
    private int source;
    /**
     * syncState is a plain int with no range check, and it is the one camel-cased field among
     * snake_case neighbours.
     */
    private int syncState;
    private long uid;
    private String updated_at;


    public long getAccount_id() {
        return account_id;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public String getCls_content() {
        return cls_content;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public long getId() {
        return id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public long getSetting_id() {
        return setting_id;
    }

    public int getSource() {
        return source;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setCls_content(String cls_content) {
        this.cls_content = cls_content;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setCreated_at(String  created_at) {
        this.created_at = created_at;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setSetting_id(long setting_id) {
        this.setting_id = setting_id;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String  updated_at) {
        this.updated_at = updated_at;
    }
}
