package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import java.util.List;

public class ICAFDBNutritionRecordUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFNutritionRecord> kitchenData;

    public ICAFDBNutritionRecordUpdateRequest() {
        this.dbRequestName = "NutritionRecordUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Kitchen";
    }

    public ICAFDBNutritionRecordUpdateRequest(List<ICAFNutritionRecord> kitchenData) {
        this.dbRequestName = "NutritionRecordUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Kitchen";
        this.kitchenData = kitchenData;
    }

    public List<ICAFNutritionRecord> getKitchenData() {
        return kitchenData;
    }

    public void setKitchenData(List<ICAFNutritionRecord> kitchenData) {
        this.kitchenData = kitchenData;
    }
}
