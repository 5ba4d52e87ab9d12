/*
 * Builds Kitchen-module FoodQuery requests against ICAFFood, filtered either by language alone or
 * by language plus cid. Both constructors set the same name, method and module. They differ only
 * in the keys placed in the constraint map, which is keyed by the ICAFFood class name.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.HashMap;

public class ICAFDBFoodQueryRequest extends ICAFDBCommandRequest {

    private ICAFFood data;

    public ICAFDBFoodQueryRequest(String language){
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("language", language);
        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFood.class.getName(),limits);
        this.where = where;
    }

    /**
     * Adds cid beside language in the same map, e.g. ("en", "c1") gives {cid=c1, language=en}
     * under the ICAFFood key.
     */
    public ICAFDBFoodQueryRequest(String language, String cid) {
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("cid", cid);
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFood.class.getName(),limits);
        this.where = where;
    }
}
