/*
 * Adds one ICAFUser to the base response; getUser returns the stored reference, or null before
 * setUser.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkUserUpdateResponse extends ICAFCenterNetworkResponse {

    private ICAFUser user;

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }
}
