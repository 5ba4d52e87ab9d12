/*
 * Builds a weight-module QUERY command named queryWeightNoSys. The accountId constructor filters
 * on one account and a syncstate value.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;

public class ICAFDBWeightQueryNoSysRequest extends ICAFDBCommandRequest {

    private ICAFWeight weight;

    public ICAFDBWeightQueryNoSysRequest() {
        dbRequestName = "queryWeightNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";

    }

    public ICAFDBWeightQueryNoSysRequest(long accountId) {
        dbRequestName = "queryWeightNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        // Both filter values are stored as strings: accountId 7 gives {"account_id": "7",
        // "syncstate": "1"}, nested under the ICAFWeight class name. Unlike the latest-weight
        // query, it sets no limit and no order.
        HashMap whereMap = new HashMap();
        whereMap.put("account_id", String.valueOf(accountId));
        whereMap.put("syncstate", String.valueOf(1));
        HashMap allMap = new HashMap();
        allMap.put(ICAFWeight.class.getName(), whereMap);
        this.where = allMap;
    }
}
