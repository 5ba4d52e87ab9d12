/*
 * Adds a single ICAFAccount to the base response; getAccount returns null until setAccount stores
 * one.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkRegisterResponse extends ICAFCenterNetworkResponse {

    private ICAFAccount account;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }
}
