/*
 * Result of the unclaimed-readings height query. The matching ICAFHeight rows come back through
 * heights, which is null until a setter fills it.
 */
package cn.galvilio.center.height.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.List;

public class ICAFDBHeightDataNotClaimResponse extends ICAFDBResultResponse {
    private List<ICAFHeight> heights;

    public List<ICAFHeight> getHeights() {
        return heights;
    }

    public void setHeights(List<ICAFHeight> heights) {
        this.heights = heights;
    }
}
