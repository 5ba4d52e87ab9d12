/*
 * Describes a POST to /api/feedback/create that submits one feedback entry. The constructor fixes
 * the endpoint, and the caller fills the body through setters that each return this, so a whole
 * entry can be built in one chained expression.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackCreateRequest extends ICAFBaseNetworkRequest {

    /**
     * Numeric fields start at 0 and text fields at null until their setters run, so a bare request
     * carries those defaults.
     */
    private int belong_type;
    private String contact;
    private String content;
    /**
     * No setter checks its argument: negative numbers, empty strings or null are stored exactly as
     * given, and feedback_time is kept as a long while the two kinds of type are plain ints.
     */
    private long feedback_time;
    private String log_url;
    private String nickname;
    private String picture_url;
    private int type;

    public int getBelong_type() {
        return belong_type;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public long getFeedback_time() {
        return feedback_time;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkFeedbackCreateRequest setBelong_type(int belong_type) {
        this.belong_type = belong_type;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setFeedback_time(long feedback_time) {
        this.feedback_time = feedback_time;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setLog_url(String log_url) {
        this.log_url = log_url;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setPicture_url(String picture_url) {
        this.picture_url = picture_url;
        return this;
    }

    public ICAFNetworkFeedbackCreateRequest setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sets only the endpoint fields and leaves every body field untouched.
     */
    public ICAFNetworkFeedbackCreateRequest() {
        this.apiName = "FeedbackCreate";
        this.apiUrl = "/api/feedback/create";
        this.apiMethod = "POST";
        this.module = "Feedback";
    }
}
