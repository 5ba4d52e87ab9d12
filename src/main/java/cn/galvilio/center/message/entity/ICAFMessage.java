/*
 * Holds one message record, with storage annotations on the id fields and plain getters and
 * setters for the rest. Three convenience constructors fill different subsets of fields: identity
 * and timing for a stored record, or content, type and optionally action for a message built in
 * code. Every field a constructor skips keeps its Java default of null or 0.
 */
package cn.galvilio.center.message.entity;

import java.io.Serializable;

import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFMessage")
public class ICAFMessage implements Serializable {
    /**
     * Boxed, so it stays null until a value is set; no constructor assigns it.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;

    @FieldLabel("data_id")
    @FieldMarker
    private String data_id;
    private long account_id;
    private long uid;
    private String title;

    private String content;
    private String action;

    private long message_time;

    private int message_type;

    /**
     * Kept as opaque strings; nothing in this class parses ext or path.
     */
    private String ext;
    private String path;

    public ICAFMessage() {
    }

    /**
     * Leaves title, content, action, ext, path and uid unset, so a message made this way has no
     * text until the setters fill it.
     */
    public ICAFMessage(String dataID, long accountID, long message_time, int message_type) {
        this.data_id = dataID;
        this.account_id = accountID;
        this.message_time = message_time;
        this.message_type = message_type;
    }

    public ICAFMessage(String content, int message_type) {
        this.content = content;
        this.message_type = message_type;
    }

    /**
     * Same as the two-argument form plus action; data_id stays null and account_id stays 0.
     */
    public ICAFMessage(String content, String action, int message_type) {
        this.content = content;
        this.message_type = message_type;
        this.action = action;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getMessage_time() {
        return message_time;
    }

    public void setMessage_time(long message_time) {
        this.message_time = message_time;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
