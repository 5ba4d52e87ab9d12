/*
 * POST request named Login for /api/account/login in the Account module. It has setters that
 * return this for chaining but no getters, so its four fields are never read within this class.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkLoginRequest extends ICAFBaseNetworkRequest {

    private String access_code;
    private String account;
    private int type;
    private String vcode;

    public ICAFNetworkLoginRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public ICAFNetworkLoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkLoginRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkLoginRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    /**
     * Fixes the endpoint. Unset string fields stay null and type stays 0.
     */
    public ICAFNetworkLoginRequest() {
        this.apiName = "Login";
        this.apiUrl = "/api/account/login";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
