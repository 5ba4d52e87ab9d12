/*
 * Builds a weight-module INSERT command named saveWeight that carries the ICAFWeight records to
 * store. The records are either set later through setWeight or wrapped from one record by the
 * one-argument constructor.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.Collections;
import java.util.List;

/**
 * Filename: ICAFDBWeightInsertRequest.java
 */

public class ICAFDBWeightInsertRequest extends ICAFDBCommandRequest {
    private List<ICAFWeight> weights;

    public ICAFDBWeightInsertRequest() {
        dbRequestName = "saveWeight";
        dbMethod = ICAFDBMethod.INSERT;
        module = "weight";
    }

    public List<ICAFWeight> getWeight() {
        return weights;
    }

    public void setWeight(List<ICAFWeight> weights) {
        this.weights = weights;
    }

    public ICAFDBWeightInsertRequest(ICAFWeight weight) {
        dbRequestName = "saveWeight";
        dbMethod = ICAFDBMethod.INSERT;
        module = "weight";
        // Collections.singletonList gives a fixed one-element list, so adding to what getWeight
        // returns throws UnsupportedOperationException. A null weight still yields a list of size
        // one.
        this.weights = Collections.singletonList(weight);
    }
}
