/*
 * Builds an exact QUERY for the Kitchen module under the FoodQuery name. It narrows the query to
 * one food by putting cid, food_id and language into a constraint map keyed by the ICAFFood class
 * name.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.HashMap;

public class ICAFDBFoodQueryByFoodIdRequest extends ICAFDBCommandRequest {

    private ICAFFood data;

    /**
     * The parameter order is language, cid, foodId, and all three are plain strings, so swapped
     * arguments still compile but fill the wrong keys.
     */
    public ICAFDBFoodQueryByFoodIdRequest(String language,String cid , String foodId){
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";
        HashMap<String, String> limits = new HashMap<>();
        limits.put("cid", cid);
        limits.put("food_id", foodId);
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFood.class.getName(),limits);
        this.where = where;
    }
}
