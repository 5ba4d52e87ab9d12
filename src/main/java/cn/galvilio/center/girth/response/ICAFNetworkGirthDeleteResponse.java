/*
 * Adds no fields to the base answer type for girth deletion.
 */
package cn.galvilio.center.girth.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkGirthDeleteResponse extends ICAFCenterNetworkResponse {
}
