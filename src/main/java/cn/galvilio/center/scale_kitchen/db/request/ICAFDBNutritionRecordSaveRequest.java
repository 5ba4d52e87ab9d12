package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import java.util.List;

public class ICAFDBNutritionRecordSaveRequest extends ICAFDBCommandRequest {

    private List<ICAFNutritionRecord> kitchenData;

    public ICAFDBNutritionRecordSaveRequest() {
        this.dbRequestName = "NutritionRecordSave";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Kitchen";
    }

    public ICAFDBNutritionRecordSaveRequest(List<ICAFNutritionRecord> kitchenData) {
        this.dbRequestName = "NutritionRecordSave";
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
