/*
 * Serializable holder for one weight history row: display strings for time, weight, unit and body
 * fat, plus the ICAFWeight they came from.
 */
package cn.galvilio.ui.history.model;

import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;

public class ICAFWeightHistoryRecordItem implements Serializable {
    public String bodyFat;
    public ICAFWeight origin;
    public String time;
    public String weight;
    public String weightUnit;
}
