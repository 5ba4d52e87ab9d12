/*
 * Holds one feedback entry as a Serializable record with plain getters and setters and no logic of
 * its own. Annotations give some fields the stored names used by the database layer. feedback_no
 * is labelled "data_id", the key that the feedback delete request matches on, and dbId is labelled
 * "_id". The is_* status fields are kept as int codes rather than booleans, and the times as long
 * values.
 */
package cn.galvilio.center.feedback.entity;

import java.io.Serializable;

import app.annotation.FieldLabel;
import app.annotation.FieldFlag;
import app.annotation.TypeLabel;
import app.annotation.Embedded;
import app.annotation.FieldMarker;

/**
 * The type label is given as the class's own simple name.
 */
@TypeLabel("ICAFFeedback")
public class ICAFFeedback implements Serializable {


    /**
     * This is a boxed Long, so it can hold null, while every other numeric field is a primitive
     * that defaults to 0.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;
    /**
     * Both a marker and the "data_id" label sit on this field; ICAFDBFeedbackDeleteRequest passes
     * a feedback number under that same key.
     */
    @FieldMarker
    @FieldLabel("data_id")
    private String feedback_no;
    /**
     * The account id is a long here, while ICAFDBGirthQueryLastRequest passes its account id as a
     * String.
     */
    private long account_id;
    private String nickname;
    private String picture_url;
    private String contact; //联系方式
    private String client_id;
    private int type;
    private String content;
    private long feedback_time;
    /**
     * Stored as an int code with default 0; nothing in this class restricts it to 0 or 1.
     */
    private int is_replied;
    private int is_upload;
    private int is_checked;
    private int is_deleted;
    private String reply_no;
    /**
     * Like feedback_time, this is a long; the class does not convert or check it.
     */
    private long reply_time;
    private int belong_type;
    private String reply_list; // 回复列表
    private String log_url;
    /**
     * This is the only boolean field and the only one marked Embedded; it has no label.
     */
    @Embedded
    private boolean isSelect;

    public long getAccount_id() {
        return account_id;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getFeedback_no() {
        return feedback_no;
    }

    public long getFeedback_time() {
        return feedback_time;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getIs_replied() {
        return is_replied;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getReply_list() {
        return reply_list;
    }

    public String getReply_no() {
        return reply_no;
    }

    public long getReply_time() {
        return reply_time;
    }

    public int getType() {
        return type;
    }

    /**
     * The getter and setter follow the bean naming for a boolean named select rather than the
     * field name isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
    }

    public void setFeedback_time(long feedback_time) {
        this.feedback_time = feedback_time;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_replied(int is_replied) {
        this.is_replied = is_replied;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setReply_list(String reply_list) {
        this.reply_list = reply_list;
    }

    public void setReply_no(String reply_no) {
        this.reply_no = reply_no;
    }

    public void setReply_time(long reply_time) {
        this.reply_time = reply_time;
    }

    /**
     * Assigns the field directly; no other state changes with it.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }
}
