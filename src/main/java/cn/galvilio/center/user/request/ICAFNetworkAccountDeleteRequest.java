/*
 * POST request named AccountDelete for /api/account/delete in the Account module. It carries a
 * password and an integer type, set through setters that return this for chaining.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountDeleteRequest extends ICAFBaseNetworkRequest {

    private String password;

    private int type;

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkAccountDeleteRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ICAFNetworkAccountDeleteRequest setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The endpoint is fixed here; password stays null and type stays 0 unless they are set.
     */
    public ICAFNetworkAccountDeleteRequest() {
        this.apiName = "AccountDelete";
        this.apiUrl = "/api/account/delete";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
