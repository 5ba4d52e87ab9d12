/*
 * Builds a QUERY command for the "AutoSigned" module on top of ICAFDBCommandRequest. Both
 * constructors set the same request name, method and module. Only the account constructor adds a
 * filter, a limit and an ordering.
 */
package cn.galvilio.center.autosign.request;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

import java.util.HashMap;

public class ICAFDBAutoSignedQueryRequest extends ICAFDBCommandRequest {
    private ICAFAutoSign icafAutoSign;

    public ICAFDBAutoSignedQueryRequest() {
        this.dbRequestName = "QueryAutoSigned";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "AutoSigned";
    }

    public ICAFDBAutoSignedQueryRequest(long accountid) {
        this.dbRequestName = "QueryAutoSigned";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "AutoSigned";
        // The outer key is ICAFAutoSign's full class name and the inner map is column to string
        // value. For example, accountid 42 gives {"account_id": "42"}. Results are capped at 50,
        // newest measure time first.
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        HashMap<String, String> item = new HashMap<>();
        item.put("account_id", String.valueOf(accountid));
        where.put(ICAFAutoSign.class.getName(), item);
        this.where = where;
        this.limit = 50;
        this.orderBy = "MEASURE_TIME desc";
    }
}
