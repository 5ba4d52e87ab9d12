/*
 * Builds a QUERY for all nutrition records of one account in the Kitchen module. Results are
 * ordered by MEASURE_TIME ascending, so the oldest comes first, and no row limit is set here.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.HashMap;

public class ICAFDBNutritionRecordQueryAllRequest extends ICAFDBCommandRequest {

    private ICAFNutritionRecord data;

    /**
     * Sets the same name, method and module as the account form, but no filter or ordering.
     */
    public ICAFDBNutritionRecordQueryAllRequest(){
        this.dbRequestName = "NutritionRecordQueryAl";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";
    }

    public ICAFDBNutritionRecordQueryAllRequest(String account_id){
        this.dbRequestName = "NutritionRecordQueryAl";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("account_id",account_id);
        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFNutritionRecord.class.getName(),limits);
        this.where = where;

        // The last-record request sorts this same column descending. Sorting ascending here
        // returns the account's history from oldest to newest.
        this.orderBy="MEASURE_TIME asc";
    }
}
