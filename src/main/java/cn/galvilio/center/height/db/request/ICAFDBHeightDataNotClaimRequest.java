/*
 * Builds a database query for height rows under one account whose uid is "0", restricted to type
 * "2" and mode "0", newest measurement first.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.HashMap;

/**
 * Readings of the account that no user has claimed yet (uid 0).
 */
public class ICAFDBHeightDataNotClaimRequest extends ICAFDBCommandRequest {

    /**
     * Neither constructor sets this field.
     */
    private ICAFHeight icafHeight;

    /**
     * Leaves where and orderBy unset, so only the request name, method and module are filled.
     */
    public ICAFDBHeightDataNotClaimRequest() {
        this.dbRequestName = "HeightDataNotClaim";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
    }

    /**
     * The where map has one entry, keyed by ICAFHeight's class name, whose field values are all
     * strings. For example, accountId 42 becomes "42". No limit is set, so every matching row is
     * asked for.
     */
    public ICAFDBHeightDataNotClaimRequest(long accountId) {
        this.dbRequestName = "HeightDataNotClaim";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Height";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", String.valueOf(accountId));
        fields.put("uid", "0");
        fields.put("type", "2");
        fields.put("mode", "0");
        this.where = new HashMap<>();
        this.where.put(ICAFHeight.class.getName(), fields);
        this.orderBy = "MEASURE_TIME desc";
    }
}
