/*
 * Adds no fields; a feedback update answer uses only the inherited response.
 */
package cn.galvilio.center.feedback.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFeedbackUpdateResponse extends ICAFCenterNetworkResponse {
}
