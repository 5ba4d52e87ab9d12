package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the main page to show the bottom tab at nCurrentPage.
 */
public class ICAFPageMainActivityChangeVpResponse extends BaseResponse {
    private final int nCurrentPage;

    public ICAFPageMainActivityChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
