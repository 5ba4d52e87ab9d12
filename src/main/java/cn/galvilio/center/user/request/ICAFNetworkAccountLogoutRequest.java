/*
 * Logout request with no body fields; the constructor alone fixes its name, POST, the path
 * /api/account/logout and the module.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountLogoutRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkAccountLogoutRequest() {
        this.apiName = "AccountLogout";
        this.apiUrl = "/api/account/logout";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
