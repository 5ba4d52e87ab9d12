/*
 * Registration request sent by POST to /api/account/register in the Account module. It carries
 * account, type, access_code and vcode, each written through a setter that returns this so the
 * calls chain. No getters are declared. Unset strings stay null and type stays 0.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkRegisterRequest extends ICAFBaseNetworkRequest {

    private String access_code;
    private String account;
    private int type;
    private String vcode;

    public ICAFNetworkRegisterRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public ICAFNetworkRegisterRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkRegisterRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkRegisterRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public ICAFNetworkRegisterRequest() {
        this.apiName = "Register";
        this.apiUrl = "/api/account/register";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
