/*
 * Holds one translated string as a serializable record made of a key, a language and the text
 * value. The type and its two identity fields carry labels from app.annotation: data_id gets
 * FieldMarker and dbId is relabelled _id with FieldFlag. Accessors only copy values in and out,
 * with no checks or derived state.
 */
package cn.galvilio.center.translation.entity;

import java.io.Serializable;

import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFTranslate")
public class ICAFTranslate implements Serializable {

    /**
     * data_id is the only field here marked with FieldMarker, and it is a String, whereas ICAFUser
     * and ICAFAccountSetting put the same label on a long.
     */
    @FieldLabel("data_id")
    @FieldMarker
    private String data_id;
    /**
     * This is a boxed Long, so it reads null until setDbId is called. It is labelled _id and
     * flagged, the same as dbId in ICAFUser.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;

    private String key;
    private String language;
    private String value;

    public String getData_id() {
        return data_id;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getValue() {
        return value;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
