/*
 * Builds a database query for the single newest height row of one account and uid, limited to type
 * "2" and mode "0".
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.HashMap;

public class ICAFDBHeightQueryLastRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;

    public ICAFDBHeightQueryLastRequest() {
        this.dbRequestName = "HeightQueryLast";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
    }

    /**
     * accountId goes in as given, while uid is turned into a string, e.g. 7 becomes "7". Ordering
     * by MEASURE_TIME descending with limit 1 leaves only the most recent row.
     */
    public ICAFDBHeightQueryLastRequest(String accountId, long uid) {
        this.dbRequestName = "HeightQueryLast";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        fields.put("uid", String.valueOf(uid));
        fields.put("type", "2");
        fields.put("mode", "0");
        this.where = new HashMap<>();
        this.where.put(ICAFHeight.class.getName(), fields);
        this.limit = 1;
        this.orderBy = "MEASURE_TIME desc";
    }
}
