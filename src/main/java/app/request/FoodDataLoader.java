/*
 * Turns food and nutrition lookups into database command objects and posts them on the app
 * EventBus under the ICAFDBCommandRequest class name, so whichever handler listens on that name
 * runs the query. Nothing is returned to the caller. buildResponseKey builds event keys prefixed
 * with KitchenDataCenter's simple name, swapping request for response the same way as the other
 * key helpers.
 */
package app.request;

import app.event.EventBus;
import app.kitchen.KitchenDataCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordUpdateRequest;

import java.util.List;

public final class FoodDataLoader {
    public static volatile FoodDataLoader instance;

    public static FoodDataLoader getInstance() {
        if (instance == null) {
            synchronized (FoodDataLoader.class) {
                if (instance == null) {
                    instance = new FoodDataLoader();
                }
            }
        }
        return instance;
    }

    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request", "response").replaceAll("Request", "Response");
        return KitchenDataCenter.class.getSimpleName() + "_" + key;
    }
    /**
     * 根据语言和关键词查询食物数据
     * @param keyWord 关键词
     * @param language 语言
     */
    public static void  queryFoods(String language,String keyWord) {
        // A null or empty keyword posts nothing, so no query is issued.
        if (keyWord == null || keyWord.isEmpty()) {
            return;
        }
        // A null or empty language defaults to "en". For example, queryFoods(null, "rice") posts a
        // query with language "en" and keyword "rice".
        String lang = language;
        if (lang == null || lang.isEmpty()) {
            lang = "en";
        }

        ICAFDBFoodQueryRequest request = new ICAFDBFoodQueryRequest(lang, keyWord);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 根据id_recent查询食物数据，用于查询最近使用的食物
     * @param recentKey id_recent值
     * @param language 语言
     */
    public static void queryRecentFoods(String language,String recentKey) {
        // Unlike queryFoods, recentKey is passed through without a check, so null or empty values
        // are posted as given.
        String lang = language;
        if (lang == null || lang.isEmpty()) {
            lang = "en";
        }

        ICAFDBFoodRecentQueryRequest request = new ICAFDBFoodRecentQueryRequest(lang, recentKey);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 根据语言查询食物翻译数据
     * @param language 语言
     */
    public static void queryFoodTranslation(String language) {
        // A translation query is posted only for languages other than "en", "zh_hans" and
        // "zh_hant". A null language passes this check and is posted as null.
        if ("en".equals(language) || "zh_hans".equals(language) || "zh_hant".equals(language)) {
            return;
        }

        ICAFDBFoodTranslationQueryRequest request = new ICAFDBFoodTranslationQueryRequest(language);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 根据账号id查询所有营养数据记录
     * @param accountId 账号id
     */
    public static void queryNutritionRecords(String accountId) {
        ICAFDBNutritionRecordQueryAllRequest request = new ICAFDBNutritionRecordQueryAllRequest(accountId);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }

    /**
     * 更新本地营养数据记录
     * @param list 营养记录数据列表
     */
    public static void updateNutritionRecords(List list) {
        // The raw List goes into the update request as is; its element type is not checked here.
        ICAFDBNutritionRecordUpdateRequest request = new ICAFDBNutritionRecordUpdateRequest(list);
        EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
    }


}
