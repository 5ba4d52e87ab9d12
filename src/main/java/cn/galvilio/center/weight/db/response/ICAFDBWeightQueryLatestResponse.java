/*
 * Carries the ICAFWeight list returned by a weight query. The getter and setter share the stored
 * reference, which is null until it is set.
 */
package cn.galvilio.center.weight.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

/**
 * Filename: ICAFDBWeightQueryLatestResponse.java
 */

public class ICAFDBWeightQueryLatestResponse extends ICAFDBResultResponse {

    private List<ICAFWeight> weights;

    public List<ICAFWeight> getWeights() {
        return weights;
    }

    public void setWeights(List<ICAFWeight> weights) {
        this.weights = weights;
    }

}
