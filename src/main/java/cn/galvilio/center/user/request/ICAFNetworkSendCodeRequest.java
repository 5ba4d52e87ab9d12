/*
 * Request sent by POST to /api/account/send_code in the Account module. It carries four values:
 * account as a string, and code_type, is_reg and type as ints. is_reg is an int rather than a
 * boolean, so the caller passes a number. Every setter returns this for chaining.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkSendCodeRequest extends ICAFBaseNetworkRequest {

    private String account;
    private int code_type;
    private int is_reg;
    private int type;

    public ICAFNetworkSendCodeRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkSendCodeRequest setCode_type(int code_type) {
        this.code_type = code_type;
        return this;
    }

    public ICAFNetworkSendCodeRequest setIs_reg(int is_reg) {
        this.is_reg = is_reg;
        return this;
    }

    public ICAFNetworkSendCodeRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkSendCodeRequest() {
        this.apiName = "SendCode";
        this.apiUrl = "/api/account/send_code";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
