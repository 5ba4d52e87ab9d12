/*
 * Builds a QUERY command in the Girth module over records stored as ICAFHeight, optionally
 * narrowed to one account and user and ordered by MEASURE_TIME ascending.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.HashMap;

public class ICAFDBGirthQueryAllRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;

    public ICAFDBGirthQueryAllRequest() {
        this.dbRequestName = "GirthQueryAll";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";
    }

    public ICAFDBGirthQueryAllRequest(String accountId, long uid) {
        this.dbRequestName = "GirthQueryAll";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Girth";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        fields.put("uid", String.valueOf(uid));
        // Besides account and uid, type and mode are pinned to "1"; account "7" with uid 3 gives
        // {account_id: "7", uid: "3", type: "1", mode: "1"}.
        fields.put("type", "1");
        fields.put("mode", "1");
        this.where = new HashMap<>();
        this.where.put(ICAFHeight.class.getName(), fields);
        this.orderBy = "MEASURE_TIME asc";
    }
}
