package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes nutrition records by data_id.
 */
public class ICAFNetworkNutritionRecordDeleteRequest extends ICAFBaseNetworkRequest {

    private List<ICAFNutritionRecordDeleteReq> datas;

    public ICAFNetworkNutritionRecordDeleteRequest() {
        this.apiName = "NutritionRecordDelete";
        this.apiUrl = "/api/device/delete_report_datas";
        this.apiMethod = "POST";
        this.module = "Kitchen";
    }

    public ICAFNetworkNutritionRecordDeleteRequest(List<ICAFNutritionRecordDeleteReq> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFNutritionRecordDeleteReq> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFNutritionRecordDeleteReq> datas) {
        this.datas = datas;
    }
}
