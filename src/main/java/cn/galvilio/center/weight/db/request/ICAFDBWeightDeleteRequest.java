/*
 * Tags a database command as DELETE in the weight module under the name deleteWeight; the
 * constructor fills in nothing else.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * Deletes the weights matching where (set by the caller).
 */
public class ICAFDBWeightDeleteRequest extends ICAFDBCommandRequest {

    private ICAFWeight weight;

    public ICAFDBWeightDeleteRequest() {
        dbRequestName = "deleteWeight";
        dbMethod = ICAFDBMethod.DELETE;
        module = "weight";
    }
}
