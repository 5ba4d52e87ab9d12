/*
 * Builds QUERY requests for ICAFFoodTranslation in the Kitchen module, filtered by language or by
 * language plus cid. Both constructors key the constraint map by the ICAFFoodTranslation class
 * name. The request name differs: the language-only form uses FoodTranslationQuery and the cid
 * form uses FoodQuery.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.util.HashMap;

public class ICAFDBFoodTranslationQueryRequest extends ICAFDBCommandRequest {

    private ICAFFoodTranslation data;

    public ICAFDBFoodTranslationQueryRequest(String language){
        this.dbRequestName = "FoodTranslationQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFoodTranslation.class.getName(),limits);
        this.where = where;
    }

    /**
     * E.g. ("en", "c1") produces {cid=c1, language=en} under the translation class key.
     */
    public ICAFDBFoodTranslationQueryRequest(String language, String cid) {
        this.dbRequestName = "FoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("cid", cid);
        limits.put("language", language);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFFoodTranslation.class.getName(),limits);
        this.where = where;
    }
}
