/*
 * POST request to /api/account/delete_user naming the user by uid. No constructor takes a uid, so
 * it stays 0 until setUid is called.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserDeleteRequest extends ICAFBaseNetworkRequest {

    private long uid;

    public long getUid() {
        return uid;
    }

    public ICAFNetworkUserDeleteRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ICAFNetworkUserDeleteRequest() {
        this.apiName = "UserDelete";
        this.apiUrl = "/api/account/delete_user";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
