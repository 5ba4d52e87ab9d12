/*
 * POST request to /api/account/third_login in the Account module. It has the same three fields as
 * the account check request: access_code, account and type. Its setters return this so they chain,
 * and it declares no getters.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkThirdLoginRequest extends ICAFBaseNetworkRequest {

    private String access_code;
    private String account;
    private int type;

    public ICAFNetworkThirdLoginRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public ICAFNetworkThirdLoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkThirdLoginRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkThirdLoginRequest() {
        this.apiName = "ThirdLogin";
        this.apiUrl = "/api/account/third_login";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
