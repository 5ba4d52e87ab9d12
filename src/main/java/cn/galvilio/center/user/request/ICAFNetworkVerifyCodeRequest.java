/*
 * POST request to /api/account/verify_code in the Account module. It carries account, code_type,
 * type and vcode: the send-code fields without is_reg, plus vcode. Each setter returns this, so
 * one call chain builds the whole request.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkVerifyCodeRequest extends ICAFBaseNetworkRequest {

    private String account;
    private int code_type;
    private int type;
    private String vcode;

    public ICAFNetworkVerifyCodeRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkVerifyCodeRequest setCode_type(int code_type) {
        this.code_type = code_type;
        return this;
    }

    public ICAFNetworkVerifyCodeRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkVerifyCodeRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public ICAFNetworkVerifyCodeRequest() {
        this.apiName = "VerifyCode";
        this.apiUrl = "/api/account/verify_code";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
