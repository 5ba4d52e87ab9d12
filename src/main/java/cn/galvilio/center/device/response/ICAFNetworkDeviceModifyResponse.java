/*
 * Adds no fields; a device modify answer uses only the inherited response.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkDeviceModifyResponse extends ICAFCenterNetworkResponse {
}
