package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks a ruler home page to show the bottom tab at nCurrentPage.
 */
public class ICAFPageRulerHeightHomeChangeVpResponse extends BaseResponse {
    private final int nCurrentPage;

    public ICAFPageRulerHeightHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
