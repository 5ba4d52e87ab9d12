package cn.galvilio.center.common.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Whether the app is in the front, as pages receive it.
 */
public class ICAFInFrontBackgroundResponse extends BaseResponse {
    private boolean inFront;

    public boolean isInFront() {
        return inFront;
    }

    public void setInFront(boolean inFront) {
        this.inFront = inFront;
    }
}
