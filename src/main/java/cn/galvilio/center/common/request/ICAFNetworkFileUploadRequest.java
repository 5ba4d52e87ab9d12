/*
 * Upload request for the app log endpoint: both constructors set the same API name, URL, method
 * and module inherited from the base request, and the path is optional.
 */
package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFileUploadRequest extends ICAFBaseNetworkRequest {

    private String path;

    public ICAFNetworkFileUploadRequest() {
        apiName = "FileUpload";
        apiUrl = "/api/upload/app_log";
        apiMethod = "Upload";
        module = "common";
    }


    public String getPath() {
        return path;
    }

    /**
     * Returns this request so the path can be chained after the no-argument constructor.
     */
    public ICAFNetworkFileUploadRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public ICAFNetworkFileUploadRequest(String path) {
        apiName = "FileUpload";
        apiUrl = "/api/upload/app_log";
        apiMethod = "Upload";
        module = "common";
        this.path = path;
    }
}
