/*
 * An empty subclass; callers read only the inherited response fields.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkSendCodeResponse extends ICAFCenterNetworkResponse {
}
