/*
 * Represents one weighing record: identity and user fields, the weight in grams, kilograms, pounds
 * and stone, string-typed BMI, fat rate and impedance, and an ext JSON string. Four embedded
 * objects (the ext object and its segmental, balance and composition models) are excluded from
 * JSON output. initWeightExt parses them from ext lazily, when a model getter finds its field
 * null. After editing the models, call setExtByWeightExt to serialize them back into ext; until
 * then ext keeps its old content. The parsed ext object is cached, so a later setExt does not
 * refresh models already loaded.
 */
package cn.galvilio.center.weight.entity;

import cn.galvilio.base.ICAFJson;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;
import app.util.WeightUtils;

/**
 * 体重数据模型
 */
@TypeLabel("ICAFWeight")
public class ICAFWeight implements Serializable,Cloneable {
    /**数据记录唯一标示*/
    @FieldLabel("_id") @FieldFlag private Long dbId;
    /**数据唯一标识*/
    @FieldLabel("data_id")@FieldMarker private String data_id;
    /**设备ID*/
    private String device_id;
    /**体脂用户的ID*/
    private long account_id;
    /**基础用户的用户ID*/
    private long uid;
    /**测量时间*/
    private long measure_time;
    /**体重 unit:g*/
    private int weight_g;
    /**体重 unit:kg*/
    private double weight_kg;
    /**体重 unit:lb*/
    private double weight_lb;
    /**体重 unit:st*/
    private int weight_st;
    /**体重 unit:st:lb*/
    private double weight_st_lb;
    /**体重 kg小数位*/
    private int kg_div;
    /**体重 lb小数位*/
    private int lb_div;
    /**体重指数*/
    private String bmi;
    /**脂肪率*/
    private String pbf;
    /**阻抗*/
    private String imps;
    /**阻抗类型*/
    private int bfa_type;
    /**电极*/
    private int electrode;
    /** 扩展信息的json字符串 请参照ICAFWeightExt类*/
    private String ext;
    /** app版本信息*/
    private String app_ver;
    /**数据标志*/
    private String data_flag;
    /**支持同步状态预留的字段*/
    @JSONField(serialize = false)
    private int syncState;
    /**用户性别*/
    private int sex;
    /**用户年龄*/
    private int age;
    /**用户身高*/
    private int height;
    /**人种标志*/
    private int people_type;

    /**根据ext字段 转化的扩展信息模型*/
    @JSONField(serialize = false) @Embedded private ICAFWeightExt icafWeightExt;
    /**根据ext字段 转化的电极信息模型*/
    @JSONField(serialize = false) @Embedded private ICAFElectrode icafElectrode;
    /**重心信息模型*/
    @JSONField(serialize = false) @Embedded private ICAFBalance icafBalance;
    /**体组模型*/
    @JSONField(serialize = false) @Embedded private ICAFComposition icafComposition;


    public Long getDbId() {
        return dbId;
    }
    public void setDbId(Long dbId) {
        this.dbId = dbId;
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
    public long getMeasure_time() {
        return measure_time;
    }
    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }
    public int getWeight_g() {
        return weight_g;
    }
    /**
     * weight_g, weight_kg, weight_lb, weight_st and weight_st_lb are stored independently. No
     * setter converts between units, so a caller changing the weight must set every unit it relies
     * on.
     */
    public void setWeight_g(int weight_g) {
        this.weight_g = weight_g;
    }
    public double getWeight_kg() {
        return weight_kg;
    }
    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public double getWeight_st_lb() {
        return weight_st_lb;
    }

    public void setWeight_st_lb(double weight_st_lb) {
        this.weight_st_lb = weight_st_lb;
    }

    public String getBmi() {
        return bmi;
    }
    public void setBmi(String bmi) {
        this.bmi = bmi;
    }
    public String getPbf() {
        return pbf;
    }
    public void setPbf(String pbf) {
        this.pbf = pbf;
    }

    /**
     * Parses pbf through WeightUtils.parseDoubleSafe on every call. serialize = false keeps
     * fastjson from emitting it as an extra property beside pbf.
     */
    @JSONField(serialize = false)
    public double getDoublePbf() {
       return  WeightUtils.parseDoubleSafe(pbf);
    }

    public String getImps() {
        return imps;
    }
    public void setImps(String imps) {
        this.imps = imps;
    }
    public int getBfa_type() {
        return bfa_type;
    }
    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }
    public int getElectrode() {
        return electrode;
    }
    public void setElectrode(int electrode) {
        this.electrode = electrode;
    }

    /**
     * Builds a fresh ICAFWeightExt and stores its JSON in ext. Composition, segmental data and
     * balance are each copied only when their own value check passes and are set to null
     * otherwise. For example, a composition with bone mass 2.8 and subcutaneous fat 18 is kept,
     * while a balance with no values is written as null. The getters called here run initWeightExt
     * first if a model field is still null.
     */
    @JSONField(serialize = false)
    public void setExtByWeightExt(){
        ICAFWeightExt newExt = new ICAFWeightExt();
        newExt.setBody_composition(getIcafComposition().isHadValue() ? icafComposition : null );
        newExt.setSegmental_data(getIcafElectrode().isHadValues() ? icafElectrode : null);
        newExt.setBalance(getIcafBalance().isHadValues() ? icafBalance : null);
        // Carries the sub scale type over from the cached ext object; without this the rebuilt
        // object would keep its default of 0.
        if (icafWeightExt != null) {
            newExt.setDevice_sub_scale_type(icafWeightExt.getDevice_sub_scale_type());
        }
        this.ext = ICAFJson.beanToJson(newExt);
    }

    public String getExt() {
        return ext;
    }
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Parses ext only when no ext object is cached. If parsing yields null, it falls back to a new
     * ICAFWeightExt whose parts are fresh empty objects.
     */
    private void initWeightExt (){
        if (icafWeightExt == null) {
            icafWeightExt = ICAFJson.toJavaObject(ext,ICAFWeightExt.class);
            if (icafWeightExt == null) icafWeightExt = new ICAFWeightExt();
        }
        // These assignments run on every call, even when the ext object was already cached. A
        // model set directly through its setter is therefore replaced when another model getter
        // triggers loading. For example, setIcafBalance(b) followed by getIcafComposition() on a
        // null composition leaves icafBalance pointing at the ext object's balance rather than b.
        icafComposition = icafWeightExt.getBody_composition();
        icafElectrode = icafWeightExt.getSegmental_data();
        icafBalance = icafWeightExt.getBalance();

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
    public int getSyncState() {
        return syncState;
    }
    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPeople_type() {
        return people_type;
    }
    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public int getWeight_st() {
        return weight_st;
    }

    public void setWeight_st(int weight_st) {
        this.weight_st = weight_st;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getKg_div() {
        return kg_div;
    }

    public void setKg_div(int kg_div) {
        this.kg_div = kg_div;
    }

    public int getLb_div() {
        return lb_div;
    }

    public void setLb_div(int lb_div) {
        this.lb_div = lb_div;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    /**
     * Unlike the model getters, this one does not load from ext. It returns null until a model
     * getter, getDeviceSubType, setDeviceSubType or setIcafWeightExt has filled the field.
     */
    @JSONField(serialize = false)
    public ICAFWeightExt getIcafWeightExt() {
        return icafWeightExt;
    }

    /**
     * Replacing the ext object does not update the three model fields. They pick up its parts only
     * when a later model getter finds its own field null and runs initWeightExt.
     */
    public void setIcafWeightExt(ICAFWeightExt icafWeightExt) {
        this.icafWeightExt = icafWeightExt;
    }

    /**
     * Loads from ext on first access, but can still return null if the ext object holds no
     * segmental data.
     */
    public ICAFElectrode getIcafElectrode() {
        if (icafElectrode == null) initWeightExt();
        return icafElectrode;
    }

    public void setIcafElectrode(ICAFElectrode icafElectrode) {
        this.icafElectrode = icafElectrode;
    }

    public ICAFBalance getIcafBalance() {
        if (icafBalance == null) initWeightExt();
        return icafBalance;
    }

    public void setIcafBalance(ICAFBalance icafBalance) {
        this.icafBalance = icafBalance;
    }

    /**
     * setExtByWeightExt calls isHadValue directly on what this returns.
     */
    public ICAFComposition getIcafComposition() {
        if (icafComposition == null) initWeightExt();
        return icafComposition;
    }

    public void setIcafComposition(ICAFComposition icafComposition) {
        this.icafComposition = icafComposition;
    }


    /**
     * Loads the ext object first so the value lands on the cached instance. The ext string changes
     * only on the next setExtByWeightExt, which copies this value over.
     */
    @JSONField(serialize = false)
    public void setDeviceSubType(int deviceSubType) {
        if (icafWeightExt == null) initWeightExt();
        icafWeightExt.setDevice_sub_scale_type(deviceSubType);
    }

    /**
     * Returns 0, the ICAFWeightExt default, when the cached object was newly created rather than
     * parsed.
     */
    @JSONField(serialize = false)
    public int getDeviceSubType() {
        if (icafWeightExt == null) initWeightExt();
        return icafWeightExt.getDevice_sub_scale_type();
    }

    /**
     * Prints the model fields as they stand without running initWeightExt, so they show null until
     * something has loaded them.
     */
    @Override
    public String toString() {
        return "ICAFWeight{" +
                "dbId=" + dbId +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", people_type=" + people_type +
                ", measure_time=" + measure_time +
                ", device_id='" + device_id + '\'' +
                ", data_id='" + data_id + '\'' +
                ", weight_g=" + weight_g +
                ", weight_kg=" + weight_kg +
                ", weight_lb=" + weight_lb +
                ", weight_st=" + weight_st +
                ", weight_st_lb=" + weight_st_lb +
                ", kg_div=" + kg_div +
                ", lb_div=" + lb_div +
                ", bmi='" + bmi + '\'' +
                ", pbf='" + pbf + '\'' +
                ", imps='" + imps + '\'' +
                ", bfa_type=" + bfa_type +
                ", electrode=" + electrode +
                ", ext='" + ext + '\'' +
                ", app_ver='" + app_ver + '\'' +
                ", data_flag='" + data_flag + '\'' +
                ", syncState=" + syncState +
                ", icafWeightExt=" + icafWeightExt +
                ", icafElectrode=" + icafElectrode +
                ", icafBalance=" + icafBalance +
                ", icafComposition=" + icafComposition +
                '}';
    }

    /**
     * Makes a shallow copy through Object.clone. The copy shares the same ext, electrode, balance
     * and composition objects, so changing the copy's composition also changes the original's.
     * Because the class implements Cloneable, the catch branch is not reached and null is not
     * returned.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFWeight clone() {
        ICAFWeight o = null;
        try {
            o = (ICAFWeight) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
