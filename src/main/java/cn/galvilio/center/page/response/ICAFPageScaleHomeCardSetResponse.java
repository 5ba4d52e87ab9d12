package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * The scale home's card order or visibility was changed. Carries no data; the response type alone is the signal.
 */
public class ICAFPageScaleHomeCardSetResponse extends BaseResponse {

}
