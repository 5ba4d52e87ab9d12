/*
 * Adds an account, a user and the long auid to the base response. The three are independent
 * fields, and no link between them is kept or checked. Account and user are null, and auid is 0,
 * until each setter runs.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkUserCreateResponse extends ICAFCenterNetworkResponse {

    private ICAFAccount account;
    private ICAFUser user;
    private long auid;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }
}
