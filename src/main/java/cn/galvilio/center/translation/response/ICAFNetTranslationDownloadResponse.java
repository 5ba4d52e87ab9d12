/*
 * Network response for the pack download, adding no fields to its base.
 */
package cn.galvilio.center.translation.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetTranslationDownloadResponse extends ICAFCenterNetworkResponse {
}
