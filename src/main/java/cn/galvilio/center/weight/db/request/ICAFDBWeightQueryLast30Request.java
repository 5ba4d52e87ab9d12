/*
 * A QUERY in the weight module named queryWeightLast30. The userID constructor runs the
 * tag-setting constructor first, then adds the filter, the row limit and the order.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;

/**
 * The newest 30 weights of one user, newest first.
 */
public class ICAFDBWeightQueryLast30Request extends ICAFDBCommandRequest {

    private ICAFWeight weight;

    public ICAFDBWeightQueryLast30Request() {
        dbRequestName = "queryWeightLast30";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
    }

    public ICAFDBWeightQueryLast30Request(long userID) {
        this();
        // For userID 42 this yields where = {ICAFWeight's class name: {uid: "42"}}, limit 30 and
        // orderBy MEASURE_TIME desc. The outer key names the entity that the inner column map
        // filters.
        HashMap<String, String> whereMap = new HashMap<>();
        whereMap.put("uid", String.valueOf(userID));
        HashMap<String, HashMap<String, String>> allMap = new HashMap<>();
        allMap.put(ICAFWeight.class.getName(), whereMap);
        this.where = allMap;
        this.limit = 30;
        this.orderBy = "MEASURE_TIME desc";
    }
}
