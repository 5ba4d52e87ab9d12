/*
 * Adds only auid to the base response; this long reads 0 until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkUserDeleteResponse extends ICAFCenterNetworkResponse {

    private long auid;

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }
}
