/*
 * Builds a QUERY for up to 30 ICAFRecentFood rows of one account in one language. The rows are
 * ordered by use count and then by time, both descending.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;

import java.util.HashMap;

public class ICAFDBFoodRecentQueryRequest extends ICAFDBCommandRequest {

    private ICAFRecentFood data;

    public ICAFDBFoodRecentQueryRequest(String language, String account_id){
        this.dbRequestName = "RecentFoodQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Kitchen";

        HashMap<String, String> limits = new HashMap<>();
        limits.put("language", language);
        limits.put("account_id",account_id);

        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        where.put(ICAFRecentFood.class.getName(),limits);
        this.where = where;
        // Combined with the ordering below, the 30 rows kept are those with the highest USE_COUNT,
        // and ties go to the later TIME.
        this.limit = 30;
        this.orderBy = "USE_COUNT desc,TIME desc";
    }
}
