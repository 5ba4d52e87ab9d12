/*
 * Request to /api/upload/avatar whose method is "Upload" rather than POST. path holds whatever
 * string the caller gives, through the constructor or the chaining setter, and is null otherwise.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAvatarUploadRequest extends ICAFBaseNetworkRequest {

    private String path;

    public String getPath() {
        return path;
    }

    public ICAFNetworkAvatarUploadRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public ICAFNetworkAvatarUploadRequest() {
        this.apiName = "AvatarUpload";
        this.apiUrl = "/api/upload/avatar";
        this.apiMethod = "Upload";
        this.module = "Account";
    }

    public ICAFNetworkAvatarUploadRequest(String path) {
        this();
        this.path = path;
    }
}
