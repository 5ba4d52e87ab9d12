/*
 * Holds one account-to-device binding as a serializable row. The annotations map the nullable dbId
 * to the _id column and mark device_id, stored under the data_id label. The other fields are plain
 * values copied in and out by getters and setters.
 */
package cn.galvilio.center.device.entity;

import java.io.Serializable;

import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFBindInfo")
public class ICAFBindInfo implements Serializable {
    /**
     * Boxed so that a record not yet stored can carry no key; getDbId may therefore return null.
     */
    @FieldFlag
    @FieldLabel("_id")
    private Long dbId;

    private int id;
    private long account_id;
    private int uid;
    /**
     * Marked with the data_id label, the same label the device record puts on its own device_id.
     */
    @FieldMarker
    @FieldLabel("data_id")
    private String device_id;
    private String remark;
    private int source;
    private int is_deleted;
    private String created_at;
    private String updated_at;
    private String ext;

    public long getAccount_id() {
        return account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getExt() {
        return ext;
    }

    public int getId() {
        return id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getRemark() {
        return remark;
    }

    public int getSource() {
        return source;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * One of two overloads: an int or long argument such as setDbId(7) picks this one by widening,
     * while a Long or a null picks the Long overload at the end, which is the only way to clear
     * the key.
     */
    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Numbers print bare and strings in single quotes, so a null string shows as 'null' with
     * quotes.
     */
    @Override
    public String toString() {
        return "ICAFBindInfo{" +
                "dbId=" + dbId +
                ", id=" + id +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", device_id='" + device_id + '\'' +
                ", remark='" + remark + '\'' +
                ", source=" + source +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }
}
