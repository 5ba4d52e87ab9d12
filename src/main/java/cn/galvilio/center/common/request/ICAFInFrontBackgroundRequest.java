package cn.galvilio.center.common.request;

import cn.galvilio.center.base.BaseRequest;

/**
 * Tells that the app came to the front (true) or went to the background (false).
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
