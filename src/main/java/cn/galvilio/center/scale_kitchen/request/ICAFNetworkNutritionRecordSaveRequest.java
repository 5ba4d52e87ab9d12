package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves new nutrition records.
 */
public class ICAFNetworkNutritionRecordSaveRequest extends ICAFBaseNetworkRequest {

    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionRecordSaveRequest() {
        this.apiName = "NutritionRecordSave";
        this.apiUrl = "/api/device/insert_report_datas";
        this.apiMethod = "POST";
        this.module = "Kitchen";
    }

    public ICAFNetworkNutritionRecordSaveRequest(ICAFNutritionRecord data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    public ICAFNetworkNutritionRecordSaveRequest(List<ICAFNutritionRecord> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFNutritionRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFNutritionRecord> datas) {
        this.datas = datas;
    }
}
