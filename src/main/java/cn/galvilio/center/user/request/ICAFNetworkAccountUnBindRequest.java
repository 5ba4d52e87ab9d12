/*
 * POST request to /api/account/unbind_account in the Account module carrying account and
 * type_bind. Both can be set through chained setters or through the two-argument constructor. That
 * constructor first runs this() so the api fields are set, and it takes type_bind before account.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountUnBindRequest extends ICAFBaseNetworkRequest {

    private String account;
    private int type_bind;

    public String getAccount() {
        return account;
    }

    public int getType_bind() {
        return type_bind;
    }

    public ICAFNetworkAccountUnBindRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkAccountUnBindRequest setType_bind(int type_bind) {
        this.type_bind = type_bind;
        return this;
    }

    public ICAFNetworkAccountUnBindRequest() {
        this.apiName = "AccountUnBind";
        this.apiUrl = "/api/account/unbind_account";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public ICAFNetworkAccountUnBindRequest(int type_bind, String account) {
        this();
        this.type_bind = type_bind;
        this.account = account;
    }
}
