/*
 * Describes a POST to /api/feedback/replay that sends a feedback number and text content, both set
 * through setters returning this.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackReplayRequest extends ICAFBaseNetworkRequest {

    /**
     * Neither field has a getter, and both stay null until set.
     */
    private String feedback_no;
    private String content;

    public ICAFNetworkFeedbackReplayRequest setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
        return this;
    }

    public ICAFNetworkFeedbackReplayRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public ICAFNetworkFeedbackReplayRequest() {
        this.apiName = "FeedbackReplay";
        this.apiUrl = "/api/feedback/replay";
        this.apiMethod = "POST";
        this.module = "Feedback";
    }
}
