/*
 * Holds one height measurement record together with its person and device details, carrying
 * storage annotations and serialized to JSON by fastjson. The ext string carries extra JSON, which
 * is parsed lazily into an ICAFHeightExt or an ICAFGirthExt on the first precision getter or
 * setter, and the result is then cached. The precision setters change only the cached object, so a
 * caller must call setExtByHeightExt or setExtByGirthExt afterwards for the change to reach ext.
 * Both write-backs replace the whole ext string.
 */
package cn.galvilio.center.height.entity;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.girth.entity.ICAFGirthExt;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFHeight")
public class ICAFHeight implements Serializable, Cloneable {
    /**
     * Boxed Long rather than long, so the id can be null, unlike the primitive fields below that
     * default to 0.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;

    @FieldLabel("data_id")
    @FieldMarker
    private String data_id;
    private long account_id;
    private long uid;
    private int sex;
    private int people_type;
    private String weight;
    private int height;
    private String birthday;
    private String device_id;
    private int type;
    private int mode;
    private long measure_time;
    private long distance;
    private double distance_cm;
    private double distance_in;

    /**
     * Left out of the JSON output by serialize = false, like the two cached ext objects below.
     */
    @JSONField(serialize = false)
    private int syncState;
    private String app_ver;
    private String data_flag;

    /**
     * Raw JSON text shared by both ext views; neither cached view is refreshed when this is
     * replaced through setExt after it was first parsed.
     */
    private String ext;

    @Embedded
    @JSONField(serialize = false)
    private ICAFHeightExt heightExt;
    @Embedded
    @JSONField(serialize = false)
    private ICAFGirthExt girthExt;

    /**
     * Parses ext only while girthExt is null; if the parse returns null, an empty ICAFGirthExt is
     * used instead, so the accessors below never dereference null.
     */
    @JSONField(serialize = false)
    private void initGirthExt() {
        if (girthExt == null) {
            girthExt = ICAFJson.toJavaObject(ext, ICAFGirthExt.class);
            if (girthExt == null) {
                girthExt = new ICAFGirthExt();
            }
        }
    }

    /**
     * Same lazy parse-or-default step as initGirthExt, reading the same ext text as an
     * ICAFHeightExt.
     */
    private void initHeightExt() {
        if (heightExt == null) {
            heightExt = ICAFJson.toJavaObject(ext, ICAFHeightExt.class);
            if (heightExt == null) {
                heightExt = new ICAFHeightExt();
            }
        }
    }

    /**
     * Changes only the cached girthExt; ext keeps its old text until setExtByGirthExt runs.
     */
    @JSONField(serialize = false)
    public void setGirthPrecision_cm(int scale_precision_cm) {
        initGirthExt();
        girthExt.setPrecision_cm(scale_precision_cm);
    }

    @JSONField(serialize = false)
    public void setGirthPrecision_in(int scale_precision_in) {
        initGirthExt();
        girthExt.setPrecision_in(scale_precision_in);
    }

    @JSONField(serialize = false)
    public int getGirthPrecision_cm() {
        initGirthExt();
        return girthExt.getPrecision_cm();
    }

    @JSONField(serialize = false)
    public int getGirthPrecision_in() {
        initGirthExt();
        return girthExt.getPrecision_in();
    }

    /**
     * Writes nothing when girthExt was never created, so ext stays as it was; unlike
     * setExtByHeightExt, it does not parse ext first.
     */
    @JSONField(serialize = false)
    public void setExtByGirthExt() {
        if (girthExt != null) {
            this.ext = ICAFJson.beanToJson(girthExt);
        }
    }

    /**
     * Same pattern as the girth setters but against heightExt; the change reaches ext only through
     * setExtByHeightExt.
     */
    @JSONField(serialize = false)
    public void setPrecision_cm(int scale_precision_cm) {
        initHeightExt();
        heightExt.setPrecision_cm(scale_precision_cm);
    }

    @JSONField(serialize = false)
    public void setPrecision_in(int scale_precision_in) {
        initHeightExt();
        heightExt.setPrecision_in(scale_precision_in);
    }

    /**
     * Triggers the lazy parse, so merely reading a precision can create heightExt from ext.
     */
    @JSONField(serialize = false)
    public int getPrecision_cm() {
        initHeightExt();
        return heightExt.getPrecision_cm();
    }

    @JSONField(serialize = false)
    public int getPrecision_in() {
        initHeightExt();
        return heightExt.getPrecision_in();
    }

    /**
     * Always parses ext if needed, then serializes a fresh ICAFHeightExt holding just the two
     * precision values, so any girth data previously in ext is overwritten.
     */
    @JSONField(serialize = false)
    public void setExtByHeightExt() {
        initHeightExt();
        ICAFHeightExt localHeightExt = new ICAFHeightExt();
        localHeightExt.setPrecision_cm(heightExt.getPrecision_cm());
        localHeightExt.setPrecision_in(heightExt.getPrecision_in());
        this.ext = ICAFJson.beanToJson(localHeightExt);
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPeople_type() {
        return people_type;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public double getDistance_cm() {
        return distance_cm;
    }

    public void setDistance_cm(double distance_cm) {
        this.distance_cm = distance_cm;
    }

    public double getDistance_in() {
        return distance_in;
    }

    public void setDistance_in(double distance_in) {
        this.distance_in = distance_in;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    /**
     * Returns the live cached object, not a copy, so edits made on it are what setExtByGirthExt
     * later writes.
     */
    @JSONField(serialize = false)
    public ICAFGirthExt getGirthExt() {
        initGirthExt();
        return girthExt;
    }

    /**
     * Shows ext as raw text and leaves out the two cached ext objects.
     */
    @Override
    public String toString() {
        return "ICAFHeight{" +
                "dbId=" + dbId +
                ", data_id='" + data_id + '\'' +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", sex=" + sex +
                ", people_type=" + people_type +
                ", weight='" + weight + '\'' +
                ", height=" + height +
                ", birthday='" + birthday + '\'' +
                ", device_id='" + device_id + '\'' +
                ", type=" + type +
                ", mode=" + mode +
                ", measure_time=" + measure_time +
                ", distance=" + distance +
                ", distance_cm=" + distance_cm +
                ", distance_in=" + distance_in +
                ", syncState=" + syncState +
                ", app_ver='" + app_ver + '\'' +
                ", data_flag='" + data_flag + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same heightExt and girthExt
     * instances, and a precision set on one record shows up on the other.
     */
    @JSONField(serialize = false)
    @Override
    public ICAFHeight clone() {
        try {
            return (ICAFHeight) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
