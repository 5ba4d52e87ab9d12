/*
 * Adds no fields or methods to ICAFCenterNetworkResponse; only its type tells it apart.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkAccountUnBindResponse extends ICAFCenterNetworkResponse  {

}
