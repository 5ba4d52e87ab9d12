/*
 * Holds one weight record that was signed automatically: account and user ids, the measure and
 * signed times, and the weight payload stored as a JSON string. The six-argument constructor turns
 * the given ICAFWeight into JSON and stores only that string. getIcafWeight later parses the
 * string back and caches the object in icafWeight. Class and field annotations give the type a
 * label, flag the "_id" key and mark the "data_id" field.
 */
package cn.galvilio.center.autosign.entity;

import android.text.TextUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;

import app.annotation.FieldLabel;
import app.annotation.FieldFlag;
import app.annotation.TypeLabel;
import app.annotation.Embedded;
import app.annotation.FieldMarker;

@TypeLabel("ICAFAutoSign")
public class ICAFAutoSign implements Serializable {

    /**
     * Boxed Long, so the key can be null before a key is assigned.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;

    /**
     * Set only through the six-argument constructor; nothing here reads it back.
     */
    @FieldLabel("data_id")
    @FieldMarker
    private String data_id;

    private long account_id;
    private long uid;
    private long measure_time;

    // Built lazily from strWeightJson
    @Embedded
    private ICAFWeight icafWeight;

    /**
     * This string is the stored form of the weight. icafWeight is derived from it on demand.
     */
    private String strWeightJson;
    private long signed_time;


    public ICAFAutoSign() {
    }

    public long getAccount_id() {
        return account_id;
    }

    public Long getDbId() {
        return dbId;
    }

    /**
     * Parses only when nothing is cached and the string is non-empty. If the string is null or
     * empty, or parsing gives null, a new empty ICAFWeight is returned on each call and is not
     * cached, so changes to it are lost. setStrWeightJson does not clear the cache, so after a
     * first parse this keeps returning the old object.
     */
    public ICAFWeight getIcafWeight() {
        if (icafWeight == null && !TextUtils.isEmpty(strWeightJson)) {
            icafWeight = ICAFJson.toJavaObject(strWeightJson, ICAFWeight.class);
        }
        return icafWeight == null ? new ICAFWeight() : icafWeight;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public long getSigned_time() {
        return signed_time;
    }

    public String getStrWeightJson() {
        return strWeightJson;
    }

    public long getUid() {
        return uid;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public void setSigned_time(long signed_time) {
        this.signed_time = signed_time;
    }

    public void setStrWeightJson(String strWeightJson) {
        this.strWeightJson = strWeightJson;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Stores the weight only as JSON. icafWeight stays null until getIcafWeight is first called.
     */
    public ICAFAutoSign(String data_id, long account_id, long uid, long measure_time, long signed_time, ICAFWeight icafWeight) {
        this.data_id = data_id;
        this.account_id = account_id;
        this.uid = uid;
        this.measure_time = measure_time;
        this.signed_time = signed_time;
        this.strWeightJson = ICAFJson.beanToJson(icafWeight);
    }


}
