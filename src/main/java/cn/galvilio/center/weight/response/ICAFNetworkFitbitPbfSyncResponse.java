/*
 * Adds nothing to the inherited network response members.
 */
package cn.galvilio.center.weight.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFitbitPbfSyncResponse extends ICAFCenterNetworkResponse {
}
