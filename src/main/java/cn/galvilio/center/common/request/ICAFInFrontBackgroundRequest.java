package cn.galvilio.center.common.request;

import cn.galvilio.center.base.BaseRequest;

/**
 * Posted when the app moves to the foreground (inFront true) or to the background.
 */
public class ICAFInFrontBackgroundRequest extends BaseRequest {
    private final boolean inFront;

    public ICAFInFrontBackgroundRequest(boolean inFront) {
        this.inFront = inFront;
    }

    public boolean isInFront() {
        return inFront;
    }
}
