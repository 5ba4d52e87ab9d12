package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the target weight was set, so the pages showing it refresh.
 */
public class ICAFPageSetTargetResponse extends BaseResponse {
}
