package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends changed nutrition records.
 */
public class ICAFNetworkNutritionRecordUpdateRequest extends ICAFBaseNetworkRequest {

    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionRecordUpdateRequest() {
        this.apiName = "NutritionRecordUpdate";
        this.apiUrl = "/api/device/update_report_datas";
        this.apiMethod = "POST";
        this.module = "Kitchen";
    }

    public ICAFNetworkNutritionRecordUpdateRequest(ICAFNutritionRecord data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    public ICAFNetworkNutritionRecordUpdateRequest(List<ICAFNutritionRecord> datas) {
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
