package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a nutrition record after one of its foods was removed.
 */
public class ICAFNetworkNutritionFoodDeleteRequest extends ICAFBaseNetworkRequest {

    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionFoodDeleteRequest() {
        this.apiName = "NutritionFoodDelete";
        this.apiUrl = "/api/device/update_report_datas";
        this.apiMethod = "POST";
        this.module = "Kitchen";
    }

    public ICAFNetworkNutritionFoodDeleteRequest(ICAFNutritionRecord data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    public List<ICAFNutritionRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFNutritionRecord> datas) {
        this.datas = datas;
    }
}
