package cn.galvilio.uikit.appnotification.obj;

import java.io.Serializable;

/**
 * Update news for ICMUpdateNewURLPage (extra "update_new"): the page's title, the web page it
 * shows, the texts of its two buttons and the result code the done button returns.
 */
public class ICMUpdateNewsObj implements Serializable {
    private String title;
    private String url;
    private String ok;
    private String cancel;
    private int response_code;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getOk() { return ok; }
    public void setOk(String ok) { this.ok = ok; }
    public String getCancel() { return cancel; }
    public void setCancel(String cancel) { this.cancel = cancel; }
    public int getResponse_code() { return response_code; }
    public void setResponse_code(int response_code) { this.response_code = response_code; }
}
