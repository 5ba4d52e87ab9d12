/*
 * Network response that carries the badge list as skip_medals, made of ICAFBadgeItem groups that
 * each hold their medals.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkGetBadgeResponse extends ICAFCenterNetworkResponse {

    /**
     * The underscore name is kept as it stands; null until set.
     */
    private List<ICAFBadgeItem> skip_medals;

    public List<ICAFBadgeItem> getSkip_medals() {
        return skip_medals;
    }

    public void setSkip_medals(List<ICAFBadgeItem> skip_medals) {
        this.skip_medals = skip_medals;
    }
}
