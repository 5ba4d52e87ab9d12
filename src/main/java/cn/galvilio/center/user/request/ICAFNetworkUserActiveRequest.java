/*
 * Request to /api/account/active_user carrying one uid. The uid constructor runs this() first so
 * the name, method and module are set. Without that argument, uid stays 0 until setUid is called.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserActiveRequest extends ICAFBaseNetworkRequest {

    private long uid;

    public long getUid() {
        return uid;
    }

    public ICAFNetworkUserActiveRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ICAFNetworkUserActiveRequest() {
        this.apiName = "UserActive";
        this.apiUrl = "/api/account/active_user";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public ICAFNetworkUserActiveRequest(long uid) {
        this();
        this.uid = uid;
    }
}
