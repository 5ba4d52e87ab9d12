/*
 * Describes a database QUERY in the weight module, tagged WeightDataNotClaim, and carries an
 * optional ICAFWeight alongside the inherited request fields.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * Weighings no user has claimed yet; the caller sets where (account_id, uid 0).
 */
public class ICAFDBWeightDataNotClaimRequest extends ICAFDBCommandRequest {

    private ICAFWeight weight;

    /**
     * Sets only the three tags. Any filter, limit or order comes from the caller, and weight stays
     * null until setWeight.
     */
    public ICAFDBWeightDataNotClaimRequest() {
        this.dbRequestName = "WeightDataNotClaim";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "weight";
    }

    public ICAFWeight getWeight() {
        return weight;
    }

    public void setWeight(ICAFWeight weight) {
        this.weight = weight;
    }
}
