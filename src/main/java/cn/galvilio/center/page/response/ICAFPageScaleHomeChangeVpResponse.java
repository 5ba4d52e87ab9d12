package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the scale home page to show the bottom tab at nCurrentPage.
 */
public class ICAFPageScaleHomeChangeVpResponse extends BaseResponse {
    private final int nCurrentPage;

    public ICAFPageScaleHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
