/*
 * Describes a query for one user's Height records. The argument constructor sets the QUERY method,
 * builds an equality filter grouped under the ICAFHeight class name, and asks for results sorted
 * by measure time.
 */
package cn.galvilio.center.height.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.HashMap;

public class ICAFDBHeightQueryAllRequest extends ICAFDBCommandRequest {
    private ICAFHeight icafHeight;

    public ICAFDBHeightQueryAllRequest() {
        dbRequestName = "HeightQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "Height";
    }


    public ICAFDBHeightQueryAllRequest(String accountID, long uid) {
        dbRequestName = "HeightQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "Height";
        HashMap<String, String> map = CssUnits.mapOf("account_id", accountID);
        // All filter values are stored as strings, so uid 42 becomes "42"; type 2 and mode 0 are
        // fixed filters rather than parameters.
        map.put("uid", String.valueOf(uid));
        map.put("type", String.valueOf(2));
        map.put("mode", String.valueOf(0));
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFHeight.class.getName(), map);
        this.where = where;
        // Ascending order puts the earliest measure time first.
        orderBy = "MEASURE_TIME asc";
    }
}
