/*
 * Request with no fields of its own that asks /api/account/get_setting by POST in the Account
 * module.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkGetAccountSettingRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetAccountSettingRequest() {
        this.apiName = "GetAccountSetting";
        this.apiUrl = "/api/account/get_setting";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
