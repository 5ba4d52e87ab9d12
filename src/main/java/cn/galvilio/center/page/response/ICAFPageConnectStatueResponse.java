package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Carries a device page's connection state to its fragments.
 */
public class ICAFPageConnectStatueResponse extends BaseResponse {
    public final int nConnectStatus;

    public ICAFPageConnectStatueResponse(int nConnectStatus) {
        this.nConnectStatus = nConnectStatus;
    }

    public int getnConnectStatus() {
        return nConnectStatus;
    }
}
