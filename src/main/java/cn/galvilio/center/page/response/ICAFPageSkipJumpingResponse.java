package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the rope home page to start a session in mode nMode (1 timed, 2 counted) with its set value.
 */
public class ICAFPageSkipJumpingResponse extends BaseResponse {
    private final int nMode;
    private final int nSetting;

    public ICAFPageSkipJumpingResponse(int nMode, int nSetting) {
        this.nMode = nMode;
        this.nSetting = nSetting;
    }

    public int getnMode() {
        return nMode;
    }

    public int getnSetting() {
        return nSetting;
    }
}
