package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the rope home page to show the bottom tab at nCurrentPage.
 */
public class ICAFPageSkipHomeChangeVpResponse extends BaseResponse {
    private final int nCurrentPage;

    public ICAFPageSkipHomeChangeVpResponse(int nCurrentPage) {
        this.nCurrentPage = nCurrentPage;
    }

    public int getnCurrentPage() {
        return nCurrentPage;
    }
}
