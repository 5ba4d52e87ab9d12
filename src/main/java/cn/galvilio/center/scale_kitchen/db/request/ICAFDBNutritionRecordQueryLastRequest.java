/*
 * Builds a QUERY for the latest nutrition record of one account by sorting on MEASURE_TIME
 * descending and keeping a single row. The no-argument form sets no filter, limit or ordering, and
 * its module value is "skip" rather than "Kitchen".
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.HashMap;

public class ICAFDBNutritionRecordQueryLastRequest extends ICAFDBCommandRequest {

    private ICAFNutritionRecord kitchenData;

    public ICAFDBNutritionRecordQueryLastRequest(){
        this.dbRequestName = "NutritionRecordQueryLast";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "skip";
    }

    /**
     * E.g. account_id "a1" yields a where map of {account_id=a1} under the ICAFNutritionRecord
     * class name, with limit 1 and orderBy MEASURE_TIME desc.
     */
    public ICAFDBNutritionRecordQueryLastRequest(String account_id){
        this.dbRequestName = "NutritionRecordQueryLast";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("account_id",account_id);
        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFNutritionRecord.class.getName(),limits);
        this.where = where;

        // only the most recent record
        this.limit = 1;
        this.orderBy="MEASURE_TIME desc";
    }
}
