/*
 * Builds a fuzzy-match query for the Kitchen module under the FoodQuery name. It packs the target
 * column, the search keyword and the language into one constraint map keyed by the ICAFFood class
 * name. All three values are stored as given, so a null keyword or column is passed through
 * unchanged.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.HashMap;

public class ICAFDBFoodFuzzyQueryRequest extends ICAFDBCommandRequest {

    private ICAFFood data;

    public ICAFDBFoodFuzzyQueryRequest(String language,String keyword,String column){
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY_FUZZY;
        this.module = "Kitchen";
        HashMap<String, String> limits = new HashMap<>();
        limits.put("column", column);
        limits.put("keyword", keyword);
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFood.class.getName(),limits);
        this.where = where;
    }
}
