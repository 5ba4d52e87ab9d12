/*
 * Response for the unsynced weight upload; it adds nothing to ICAFCenterNetworkResponse.
 */
package cn.galvilio.center.weight.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * 未同步体重上传接口返回
 */

public class ICAFNetworkWeightNotSyncSaveResponse extends ICAFCenterNetworkResponse {
    public ICAFNetworkWeightNotSyncSaveResponse() {
        super();
    }
}
