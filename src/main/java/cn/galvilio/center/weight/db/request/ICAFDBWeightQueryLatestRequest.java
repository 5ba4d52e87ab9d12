/*
 * Builds a weight-module QUERY command named queryWeight. The userID constructor narrows it to one
 * user's newest record.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;

/**
 * Filename: ICAFDBWeightQueryLatestRequest.java
 */

public class ICAFDBWeightQueryLatestRequest extends ICAFDBCommandRequest {
    private ICAFWeight weight;

    public ICAFDBWeightQueryLatestRequest() {
        dbRequestName = "queryWeight";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
    }

    public ICAFWeight getWeight() {
        return weight;
    }

    public void setWeight(ICAFWeight weight) {
        this.weight = weight;
    }

    public ICAFDBWeightQueryLatestRequest(long userID) {
        dbRequestName = "queryWeight";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        // The where filter is nested under the entity class name and stores the id as a string.
        // For userID 42 it becomes {ICAFWeight class name: {"uid": "42"}}.
        HashMap whereMap = new HashMap();
        whereMap.put("uid", String.valueOf(userID));
        // A limit of 1 combined with ordering MEASURE_TIME descending keeps only the record with
        // the latest measure time.
        this.limit = 1;
        this.orderBy = "MEASURE_TIME desc";
        HashMap allMap = new HashMap();
        allMap.put(ICAFWeight.class.getName(), whereMap);
        this.where = allMap;
    }
}
