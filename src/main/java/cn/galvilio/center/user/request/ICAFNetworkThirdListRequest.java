/*
 * Field-less POST request to /api/account/third_list; all of its own settings are fixed in the
 * constructor.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkThirdListRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkThirdListRequest() {
        this.apiName = "ThirdList";
        this.apiUrl = "/api/account/third_list";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
