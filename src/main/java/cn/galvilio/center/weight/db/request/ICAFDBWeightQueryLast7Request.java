/*
 * A QUERY in the weight module named queryWeightLast7. The no-argument form sets only the tags;
 * the userID form calls it and then adds the uid filter, the limit and the ordering.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;

/**
 * The newest 7 weights of one user, newest first.
 */
public class ICAFDBWeightQueryLast7Request extends ICAFDBCommandRequest {

    private ICAFWeight weight;

    public ICAFDBWeightQueryLast7Request() {
        dbRequestName = "queryWeightLast7";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
    }

    public ICAFDBWeightQueryLast7Request(long userID) {
        this();
        // Example: userID 7 gives where = {ICAFWeight's class name: {uid: "7"}}, limit 7 and
        // MEASURE_TIME descending. The id is stored as a decimal string.
        HashMap<String, String> whereMap = new HashMap<>();
        whereMap.put("uid", String.valueOf(userID));
        HashMap<String, HashMap<String, String>> allMap = new HashMap<>();
        allMap.put(ICAFWeight.class.getName(), whereMap);
        this.where = allMap;
        this.limit = 7;
        this.orderBy = "MEASURE_TIME desc";
    }
}
