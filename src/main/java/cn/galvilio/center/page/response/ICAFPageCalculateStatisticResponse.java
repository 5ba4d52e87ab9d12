package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the rope statistics were calculated again.
 */
public class ICAFPageCalculateStatisticResponse extends BaseResponse {
}
