/*
 * Builds a single-record DELETE for ICAFNutritionRecord in the Kitchen module, filtering on one
 * data_id.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.HashMap;

public class ICAFDBNutritionRecordDeleteRequest extends ICAFDBCommandRequest {

    private ICAFNutritionRecord data;

    public ICAFDBNutritionRecordDeleteRequest(){
        this.dbRequestName = "NutritionRecordDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Kitchen";
    }

    /**
     * A null data_id is stored as is, giving {data_id=null} under the ICAFNutritionRecord class
     * key. The map is installed through the inherited setWhere setter instead of being assigned to
     * the field directly.
     */
    public ICAFDBNutritionRecordDeleteRequest(String data_id){
        this.dbRequestName = "NutritionRecordDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("data_id", data_id);
        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFNutritionRecord.class.getName(),limits);
        this.setWhere(where);
    }
}
