package cn.galvilio.center.common.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Tells the pages that the app is now in the foreground (inFront true) or in the background.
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
