/*
 * Builds a database query for an account's height rows whose syncState is "1", limited to type "2"
 * and mode "0".
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.HashMap;

public class ICAFDBHeightQueryNoSysRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;

    public ICAFDBHeightQueryNoSysRequest() {
        this.dbRequestName = "HeightQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
    }

    /**
     * Unlike the other height queries, no orderBy or limit is set, so the rows come back in
     * whatever order the database layer gives, and all of them are returned.
     */
    public ICAFDBHeightQueryNoSysRequest(String accountId) {
        this.dbRequestName = "HeightQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        fields.put("syncState", "1");
        fields.put("type", "2");
        fields.put("mode", "0");
        this.where = new HashMap<>();
        this.where.put(ICAFHeight.class.getName(), fields);
    }
}
