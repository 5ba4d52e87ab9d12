/*
 * Request that checks an account at /api/account/check_account by POST in the Account module. Its
 * fields are private and have setters only. Each setter returns this, so a caller can write new
 * ICAFNetworkAccountCheckRequest().setAccount(a).setType(t).setAccess_code(c).
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountCheckRequest extends ICAFBaseNetworkRequest {

    private String access_code;
    private String account;
    private int type;

    public ICAFNetworkAccountCheckRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public ICAFNetworkAccountCheckRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkAccountCheckRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkAccountCheckRequest() {
        this.apiName = "AccountCheck";
        this.apiUrl = "/api/account/check_account";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
