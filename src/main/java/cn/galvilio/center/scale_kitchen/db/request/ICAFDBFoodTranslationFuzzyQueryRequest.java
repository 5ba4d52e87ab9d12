/*
 * Builds a fuzzy-match query in the Kitchen module under the FoodQuery name. The map is keyed by
 * the ICAFFoodTranslation class name, so the column, keyword and language constraints are tied to
 * translation entities rather than ICAFFood. Values are stored as passed, including nulls.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.util.HashMap;

public class ICAFDBFoodTranslationFuzzyQueryRequest extends ICAFDBCommandRequest {

    private ICAFFoodTranslation data;

    public ICAFDBFoodTranslationFuzzyQueryRequest(String language, String keyword,
                                                  String column){
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY_FUZZY;
        this.module = "Kitchen";
        HashMap<String, String> limits = new HashMap<>();
        limits.put("column", column);
        limits.put("keyword", keyword);
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFoodTranslation.class.getName(),limits);
        this.where = where;
    }

}
