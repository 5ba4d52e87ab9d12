/*
 * Holds one ICAFAccount on top of the common network response fields. The account is null until
 * setAccount stores it, and the getter returns that same reference.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFAccount;

public class ICAFNetworkAccountBindResponse extends ICAFCenterNetworkResponse  {
    private ICAFAccount account;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }
}
