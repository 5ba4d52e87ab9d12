/*
 * Serializable user profile: identity ids, body data, targets, timestamps and a free-form ext
 * string. Weight and the two targets are kept as strings, and two getters parse the targets into
 * doubles through WeightUtils.parseDoubleSafe. setUserWeightDirection treats ext as JSON: it
 * parses ext into a map with ICAFJson, sets one key and writes the re-serialized text back.
 * ICAFDBUserQueryRequest builds its filter from this class's name and the account_id field.
 */
package cn.galvilio.center.user.entity;

import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;
import app.util.WeightUtils;

import cn.galvilio.base.ICAFJson;

import java.io.Serializable;
import java.util.HashMap;

@TypeLabel("ICAFUser")
public class ICAFUser implements Serializable {

    /**
     * Boxed Long so it can be null before a value is assigned. It is labelled _id with FieldFlag.
     */
    @FieldLabel("_id")
    @FieldFlag
    private Long dbId;

    /**
     * uid is the field given the data_id label and FieldMarker; as a primitive it reads 0 until
     * set.
     */
    @FieldLabel("data_id")
    @FieldMarker
    private long uid;
    /**
     * account_id is stored as a String, and ICAFDBUserQueryRequest filters users on it under the
     * name account_id.
     */
    private String account_id;
    private int belong_type;
    private String nickname;
    private int sex;
    private String birthday;
    private int height;
    /**
     * weight, target_weight and target_pbf are strings; only the two targets have double getters.
     */
    private String weight;
    private String target_weight;
    private String target_pbf;
    private int people_type;
    private String avatar;
    private String source;
    private int is_deleted;
    private String created_at;
    private String updated_at;
    /**
     * setUserWeightDirection reads and rewrites this field as JSON, so anything else that writes
     * ext has to keep it parseable by ICAFJson.toJavaMap.
     */
    private String ext;   //config ext text

    public long getLastMeasureTime() {
        return lastMeasureTime;
    }

    public void setLastMeasureTime(long lastMeasureTime) {
        this.lastMeasureTime = lastMeasureTime;
    }

    /**
     * Primitive long, 0 until set, and included in toString like every other field.
     */
    private long lastMeasureTime;


    public String getAccount_id() {
        return account_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    /**
     * Parses target_pbf on every call rather than caching it, so a later setTarget_pbf takes
     * effect at once; e.g. "24.5" gives 24.5. What null or non-numeric text yields is decided by
     * WeightUtils.parseDoubleSafe.
     */
    public double getDoubleTargetPbf() {
        return WeightUtils.parseDoubleSafe(target_pbf);
    }

    /**
     * Same parse on target_weight, e.g. "62.5" gives 62.5.
     */
    public double getDoubleTargetWeight() {
        return WeightUtils.parseDoubleSafe(target_weight);
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPeople_type() {
        return people_type;
    }

    public int getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public String getTarget_pbf() {
        return target_pbf;
    }

    public String getTarget_weight() {
        return target_weight;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWeight() {
        return weight;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget_pbf(String target_pbf) {
        this.target_pbf = target_pbf;
    }

    public void setTarget_weight(String target_weight) {
        this.target_weight = target_weight;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Changes one key inside ext rather than a field of its own: it parses ext, sets the key,
     * serializes the map and stores the result, so other keys parsed out of ext are written back
     * with it.
     */
    public void setUserWeightDirection(String setUserWeightDirection) {
        HashMap map = ICAFJson.toJavaMap(getExt());
        // put replaces any earlier weightDirection, so calling with "down" and then "up" leaves
        // only "up".
        map.put("weightDirection", setUserWeightDirection);

        String resultSetExt = ICAFJson.beanToJson(map);

        // Goes through setExt, so ext is replaced as one whole string.
        setExt(resultSetExt);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Lists all nineteen fields. String fields are wrapped in quotes, so a null one prints as
     * account_id='null' and not as a missing value.
     */
    @Override
    public String toString() {
        return "ICAFUser{" +
                "dbId=" + dbId +
                ", uid=" + uid +
                ", account_id='" + account_id + '\'' +
                ", belong_type=" + belong_type +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight='" + weight + '\'' +
                ", target_weight='" + target_weight + '\'' +
                ", target_pbf='" + target_pbf + '\'' +
                ", people_type=" + people_type +
                ", avatar='" + avatar + '\'' +
                ", source='" + source + '\'' +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ext='" + ext + '\'' +
                ", lastMeasureTime=" + lastMeasureTime +
                '}';
    }
}
