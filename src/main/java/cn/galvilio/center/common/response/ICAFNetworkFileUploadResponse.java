package cn.galvilio.center.common.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * Answer to an upload: path is where the server keeps the file.
 */
public class ICAFNetworkFileUploadResponse extends ICAFCenterNetworkResponse {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
