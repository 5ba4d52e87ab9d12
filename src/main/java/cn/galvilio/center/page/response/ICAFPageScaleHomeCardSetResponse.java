package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the scale home cards were set, so the cards are rebuilt.
 */
public class ICAFPageScaleHomeCardSetResponse extends BaseResponse {
}
