/*
 * Builds a database query for an account's nutrition records whose syncState is "1". The where map
 * is keyed by ICAFNutritionRecord's class name.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import java.util.HashMap;

public class ICAFDBNutritionRecordQueryNoSysRequest extends ICAFDBCommandRequest {

    /**
     * Neither constructor sets this field.
     */
    private ICAFNutritionRecord kitchenData;

    public ICAFDBNutritionRecordQueryNoSysRequest() {
        this.dbRequestName = "NutritionRecordQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";
    }

    /**
     * Unlike the height query of the same kind, no type or mode filter, orderBy or limit is set,
     * so all matching records come back in the database layer's order.
     */
    public ICAFDBNutritionRecordQueryNoSysRequest(String accountId) {
        this.dbRequestName = "NutritionRecordQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        fields.put("syncState", "1");
        this.where = new HashMap<>();
        this.where.put(ICAFNutritionRecord.class.getName(), fields);
    }
}
