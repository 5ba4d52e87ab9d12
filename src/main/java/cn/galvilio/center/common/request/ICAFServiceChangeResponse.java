package cn.galvilio.center.common.request;

/**
 * Posted when the server moves the account to another region (code 302); url is the new address.
 */
public class ICAFServiceChangeResponse {

    private String url;

    public ICAFServiceChangeResponse() {
    }

    public ICAFServiceChangeResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
