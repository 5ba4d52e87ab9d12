/*
 * POST request to /api/account/data_sync for a time window held in start_time and end_time as
 * longs. Both default to 0, and the chaining setters do not compare them with each other.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountDataSyncRequest extends ICAFBaseNetworkRequest {

    private long start_time;
    private long end_time;

    public ICAFNetworkAccountDataSyncRequest setStart_time(long start_time) {
        this.start_time = start_time;
        return this;
    }

    public ICAFNetworkAccountDataSyncRequest setEnd_time(long end_time) {
        this.end_time = end_time;
        return this;
    }

    public ICAFNetworkAccountDataSyncRequest() {
        this.apiName = "AccountDataSync";
        this.apiUrl = "/api/account/data_sync";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
