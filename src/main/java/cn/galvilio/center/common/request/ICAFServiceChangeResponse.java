package cn.galvilio.center.common.request;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the server moved this account to another domain (code 302); url is the call that
 * was answered so, for its page to send again.
 */
public class ICAFServiceChangeResponse extends BaseResponse {
    private final String url;

    public ICAFServiceChangeResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
