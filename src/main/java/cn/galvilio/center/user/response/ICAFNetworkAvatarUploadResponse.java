/*
 * Adds one string field, path, to the base response; it is null until setPath assigns it.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkAvatarUploadResponse extends ICAFCenterNetworkResponse {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
