/*
 * POST request named EmailModify for /api/account/update_account in the Account module. It carries
 * account, password, vcode and an integer type, set through setters that return this for chaining.
 * Its two constructors configure the same endpoint, and the second one also presets type.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountEmailModifyRequest extends ICAFBaseNetworkRequest {

    private String account;
    private String password;
    private int type;
    private String vcode;


    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkAccountEmailModifyRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkAccountEmailModifyRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ICAFNetworkAccountEmailModifyRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkAccountEmailModifyRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    /**
     * With this constructor type stays 0 unless setType is called.
     */
    public ICAFNetworkAccountEmailModifyRequest() {
        this.apiName = "EmailModify";
        this.apiUrl = "/api/account/update_account";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    /**
     * Repeats the endpoint setup of the no-argument constructor and then stores type, so a change
     * to the name or URL has to be made in both constructors.
     */
    public ICAFNetworkAccountEmailModifyRequest(int type) {
        this.apiName = "EmailModify";
        this.apiUrl = "/api/account/update_account";
        this.apiMethod = "POST";
        this.module = "Account";

        this.type = type;
    }
}
