/*
 * Holds one body-part measurement: a part type id, an optional custom id and name, an int value
 * and an int update time. The constructors fill growing subsets of these fields, and any field
 * they leave out keeps its default. getCombineId joins the type id and custom id into one string
 * key, which ICAFGirthType uses to list custom chart parts.
 */
package cn.galvilio.center.girth.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ICAFGirthPart implements Serializable {
    private int type_id;
    private String type_custom_id;
    private String type_name;
    private int value;
    private int update_time;

    public ICAFGirthPart() {
    }

    public ICAFGirthPart(int type_id) {
        this.type_id = type_id;
    }

    /**
     * type_custom_id and type_name stay null here, and update_time stays 0.
     */
    public ICAFGirthPart(int type_id, int value) {
        this.type_id = type_id;
        this.value = value;
    }

    public ICAFGirthPart(int type_id, String type_custom_id, String type_name, int value) {
        this.type_id = type_id;
        this.type_custom_id = type_custom_id;
        this.type_name = type_name;
        this.value = value;
    }

    /**
     * update_time comes third in this parameter list, between the custom id and the name, not
     * last.
     */
    public ICAFGirthPart(int type_id, String type_custom_id, int update_time, String type_name, int value) {
        this.type_id = type_id;
        this.type_custom_id = type_custom_id;
        this.type_name = type_name;
        this.value = value;
        this.update_time = update_time;
    }

    /**
     * The annotation stops fastjson from writing combineId as a JSON property, so the key exists
     * only in memory.
     */
    @JSONField(serialize = false)
    public String getCombineId(){
        // The separator is always added, e.g. type 100 with custom id "abc" gives "100_abc" and
        // with a null custom id gives "100_". An empty custom id also gives "100_".
        if(this.type_custom_id == null){
            return this.type_id+"_";
        }else {
            return this.type_id+"_"+this.type_custom_id;
        }
    }

    public String getType_custom_id() {
        return type_custom_id;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public int getValue() {
        return value;
    }

    public void setType_custom_id(String type_custom_id) {
        this.type_custom_id = type_custom_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
