package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the scale home to switch to the bottom-navigation page at nCurrentPage.
 */
public class ICAFPageScaleHomeChangeVpResponse extends BaseResponse {

    public int nCurrentPage;
}
