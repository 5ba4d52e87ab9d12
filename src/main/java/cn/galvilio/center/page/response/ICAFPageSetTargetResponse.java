package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * The active user's target weight was set. Carries no data; the response type alone is the signal.
 */
public class ICAFPageSetTargetResponse extends BaseResponse {

}
