package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the body index order was set.
 */
public class ICAFPageScaleHomeBodyIndexSetResponse extends BaseResponse {
}
