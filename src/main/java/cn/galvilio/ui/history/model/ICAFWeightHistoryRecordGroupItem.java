package cn.galvilio.ui.history.model;

import java.util.List;

/**
 * The history records of one day, under the day's formatted date.
 */
public class ICAFWeightHistoryRecordGroupItem {
    public String date;
    public List<ICAFWeightHistoryRecordItem> items;
}
