/*
 * Describes the pack download as a request object. The constructor fixes its name, the method
 * "DOWNLOAD" and the module "common", and takes the caller's url as apiUrl unchanged. The server
 * config the address came from can be attached through icafTranslationResult and read back later.
 */
package cn.galvilio.center.translation.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;

/**
 * Downloads the translation pack named by the server config; apiUrl is the pack's full address.
 */
public class ICAFNetTranslationDownloadRequest extends ICAFBaseNetworkRequest {

    private ICAFTranslationResult icafTranslationResult;

    public ICAFNetTranslationDownloadRequest(String url) {
        apiName = "TranslationDownload";
        apiUrl = url;
        apiMethod = "DOWNLOAD";
        module = "common";
    }

    public ICAFTranslationResult getIcafTranslationResult() {
        return icafTranslationResult;
    }

    public void setIcafTranslationResult(ICAFTranslationResult icafTranslationResult) {
        this.icafTranslationResult = icafTranslationResult;
    }
}
