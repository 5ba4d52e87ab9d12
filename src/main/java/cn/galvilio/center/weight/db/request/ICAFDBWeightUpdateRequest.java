/*
 * Tags an UPDATE in the weight module named WeightUpdate and carries the list of ICAFWeight
 * records to write. The accessors are named getWeight and setWeight but hold the whole list, which
 * is null until set.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;
import java.util.List;

public class ICAFDBWeightUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFWeight> weights;

    public ICAFDBWeightUpdateRequest() {
        this.dbRequestName = "WeightUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "weight";
    }

    public List<ICAFWeight> getWeight() {
        return weights;
    }

    public void setWeight(List<ICAFWeight> weights) {
        this.weights = weights;
    }
}
