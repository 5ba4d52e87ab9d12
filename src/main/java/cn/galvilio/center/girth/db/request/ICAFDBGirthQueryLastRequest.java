/*
 * Builds a query for the newest girth record of one user in the local database. The where map is
 * keyed by the ICAFHeight class name and matches account_id, uid, type "1" and mode "1". A limit
 * of 1 and descending MEASURE_TIME order reduce the result to at most one row.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.HashMap;

public class ICAFDBGirthQueryLastRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;


    /**
     * uid is turned into decimal text for the String-only map, e.g. 42 becomes "42"; accountId
     * goes in as given, even if it is null.
     */
    public ICAFDBGirthQueryLastRequest(String accountId, long uid) {
        this.dbRequestName = "GirthQueryAll";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";

        HashMap<String, String> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("uid", String.valueOf(uid));
        params.put("type", "1");
        params.put("mode", "1");

        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put(ICAFHeight.class.getName(), params);
        this.where = map;

        // Together with the descending order, this keeps only the row with the largest
        // MEASURE_TIME; no match gives an empty result.
        this.limit = 1;
        this.orderBy = "MEASURE_TIME desc";
    }

    /**
     * Sets the name, method and module only, with no where, limit or order, so on its own it is
     * not restricted to the latest row.
     */
    public ICAFDBGirthQueryLastRequest() {
        this.dbRequestName = "GirthQueryAll";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";

    }
}
