/*
 * Adds one boolean, active, to the base response; it defaults to false, so a value never set reads
 * as inactive.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFitbitTokenCheckResponse extends ICAFCenterNetworkResponse {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
