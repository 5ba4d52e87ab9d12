/*
 * Builds a QUERY command in the Girth module over ICAFHeight rows, optionally filtered by the
 * second constructor to one account.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.HashMap;

public class ICAFDBGirthQueryNoSysRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;

    public ICAFDBGirthQueryNoSysRequest() {
        this.dbRequestName = "GirthQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";
    }

    public ICAFDBGirthQueryNoSysRequest(String accountId) {
        this.dbRequestName = "GirthQueryNoSys";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        // Unlike the query-all request there is no uid and no ordering; syncState, type and mode
        // are all pinned to "1", so account "7" gives {account_id: "7", syncState: "1", type: "1",
        // mode: "1"}.
        fields.put("syncState", "1");
        fields.put("type", "1");
        fields.put("mode", "1");
        this.where = new HashMap<>();
        this.where.put(ICAFHeight.class.getName(), fields);
    }
}
