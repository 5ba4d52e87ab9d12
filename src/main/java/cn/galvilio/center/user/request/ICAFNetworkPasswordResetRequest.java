/*
 * POST request named PasswordReset for /api/account/reset_password in the Account module. It
 * carries account, old_password, password, vcode and type, and like the login request it offers
 * only setters that return this.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkPasswordResetRequest extends ICAFBaseNetworkRequest {

    private String account;
    /**
     * old_password and password are separate fields, and this class neither compares nor checks
     * them.
     */
    private String old_password;
    private String password;
    private int type;
    private String vcode;

    public ICAFNetworkPasswordResetRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkPasswordResetRequest setOld_password(String old_password) {
        this.old_password = old_password;
        return this;
    }

    public ICAFNetworkPasswordResetRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ICAFNetworkPasswordResetRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkPasswordResetRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    /**
     * Fixes the endpoint; every field stays null or 0 until its setter is called.
     */
    public ICAFNetworkPasswordResetRequest() {
        this.apiName = "PasswordReset";
        this.apiUrl = "/api/account/reset_password";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
