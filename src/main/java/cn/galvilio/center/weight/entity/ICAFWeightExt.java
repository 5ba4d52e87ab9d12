/*
 * Gathers the sub scale type and the segmental, balance and composition models into one object,
 * which ICAFWeight serializes into its ext string and parses back. Every model starts non-null and
 * the sub type starts at 0, so a new instance reads as empty models.
 */
package cn.galvilio.center.weight.entity;

import java.io.Serializable;

/** 所有扩展模型字段的集合 以json字符串形式存入ICAFWeight的ext字段
 */
public class ICAFWeightExt implements Serializable{
    /**秤的子类型*/
    private int device_sub_scale_type = 0;
    /**
     * Non-null by default; only a setter makes it null, as ICAFWeight.setExtByWeightExt does for a
     * model without values.
     */
    private ICAFElectrode segmental_data = new ICAFElectrode();
    private ICAFBalance balance = new ICAFBalance();
    private ICAFComposition body_composition = new ICAFComposition();


    public ICAFBalance getBalance() {
        return balance;
    }

    public ICAFComposition getBody_composition() {
        return body_composition;
    }

    public int getDevice_sub_scale_type() {
        return device_sub_scale_type;
    }

    public ICAFElectrode getSegmental_data() {
        return segmental_data;
    }

    public void setBalance(ICAFBalance balance) {
        this.balance = balance;
    }

    public void setBody_composition(ICAFComposition body_composition) {
        this.body_composition = body_composition;
    }

    public void setDevice_sub_scale_type(int device_sub_scale_type) {
        this.device_sub_scale_type = device_sub_scale_type;
    }

    public void setSegmental_data(ICAFElectrode segmental_data) {
        this.segmental_data = segmental_data;
    }
}
