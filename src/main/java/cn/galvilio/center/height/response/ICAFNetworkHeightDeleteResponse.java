/*
 * Adds no fields to the base answer type for height deletion.
 */
package cn.galvilio.center.height.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkHeightDeleteResponse extends ICAFCenterNetworkResponse {
}
