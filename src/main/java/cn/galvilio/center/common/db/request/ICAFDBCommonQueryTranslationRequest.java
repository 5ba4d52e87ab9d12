/*
 * Translation query in the Common module of the DB layer. The no-argument form sets only name,
 * method and module. The language form also builds a where map that filters ICAFTranslate rows by
 * language.
 */
package cn.galvilio.center.common.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import java.util.HashMap;

public class ICAFDBCommonQueryTranslationRequest extends ICAFDBCommandRequest {

    /**
     * This request field pairs with the response's list field, following the result base's rule of
     * one List per request field.
     */
    private ICAFTranslate translate;

    public ICAFDBCommonQueryTranslationRequest() {
        this.dbRequestName = "QueryTranslation";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Common";
    }

    /**
     * For language "en", where becomes {ICAFTranslate's full class name: {language: en}}; a null
     * language is kept as a null value, since HashMap allows it.
     */
    public ICAFDBCommonQueryTranslationRequest(String language) {
        this.dbRequestName = "QueryTranslation";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Common";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("language", language);
        this.where = new HashMap<>();
        this.where.put(ICAFTranslate.class.getName(), fields);
    }

    public ICAFTranslate getTranslate() {
        return translate;
    }

    public void setTranslate(ICAFTranslate translate) {
        this.translate = translate;
    }
}
