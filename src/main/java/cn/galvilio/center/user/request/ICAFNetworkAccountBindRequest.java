/*
 * Builds the POST request named ThirdLogin for /api/account/bind_account in the Account module.
 * Its fields form a plain group (account, type) and a _bind group (account_bind, account_id_bind,
 * type_bind), plus password, vcode and access_code. The constructor fixes the endpoint, and the
 * setters fill in the body.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountBindRequest extends ICAFBaseNetworkRequest {

    private String access_code;
    private String account;
    private String account_bind;
    private String account_id_bind;
    /**
     * Held exactly as given; this class does not check or transform it.
     */
    private String password;
    private int type;
    private int type_bind;
    private String vcode;

    public String getAccess_code() {
        return access_code;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_bind() {
        return account_bind;
    }

    public String getAccount_id_bind() {
        return account_id_bind;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public int getType_bind() {
        return type_bind;
    }

    public String getVcode() {
        return vcode;
    }

    /**
     * Each setter returns this, so a request can be filled in one expression, e.g. new
     * ICAFNetworkAccountBindRequest().setAccount(a).setType(t).setVcode(c).
     */
    public ICAFNetworkAccountBindRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public ICAFNetworkAccountBindRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public ICAFNetworkAccountBindRequest setAccount_bind(String account_bind) {
        this.account_bind = account_bind;
        return this;
    }

    public ICAFNetworkAccountBindRequest setAccount_id_bind(String account_id_bind) {
        this.account_id_bind = account_id_bind;
        return this;
    }

    public ICAFNetworkAccountBindRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ICAFNetworkAccountBindRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ICAFNetworkAccountBindRequest setType_bind(int type_bind) {
        this.type_bind = type_bind;
        return this;
    }

    public ICAFNetworkAccountBindRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    /**
     * Fixes the name, URL, method and module on the inherited fields. The string fields start null
     * and both types start at 0 until set.
     */
    public ICAFNetworkAccountBindRequest() {
        // apiName is ThirdLogin while the URL targets bind_account, so any code keyed on apiName
        // sees this request as ThirdLogin.
        this.apiName = "ThirdLogin";
        this.apiUrl = "/api/account/bind_account";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
