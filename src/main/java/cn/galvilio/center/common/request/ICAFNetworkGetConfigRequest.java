package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

/**
 * Asks for the app configuration: languages and translation pack, sound pack, device names and
 * icons.
 */
public class ICAFNetworkGetConfigRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetConfigRequest() {
        apiName = "GetConfig";
        apiUrl = "/api/common/get_config";
        apiMethod = "POST";
        module = "common";
    }
}
