/*
 * Network request with no parameters of its own; its constructor fixes the name, path, POST method
 * and module.
 */
package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

/**
 * Asks for the account's badges (skip medals).
 */
public class ICAFNetworkGetBadgeRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetBadgeRequest() {
        apiName = "GetBadge";
        apiUrl = "/api/common/get_badge";
        apiMethod = "POST";
        module = "common";
    }
}
