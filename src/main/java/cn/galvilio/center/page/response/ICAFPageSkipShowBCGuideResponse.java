package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the rope home page to show the voice guide dialog.
 */
public class ICAFPageSkipShowBCGuideResponse extends BaseResponse {
}
