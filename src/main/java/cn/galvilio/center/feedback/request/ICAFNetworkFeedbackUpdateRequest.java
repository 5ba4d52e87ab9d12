/*
 * Describes a POST to /api/feedback/update that names one feedback by its number, set through
 * setFeedback_no, which returns this.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackUpdateRequest extends ICAFBaseNetworkRequest {

    /**
     * Null until setFeedback_no is called.
     */
    private String feedback_no;

    public ICAFNetworkFeedbackUpdateRequest setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
        return this;
    }

    public ICAFNetworkFeedbackUpdateRequest() {
        this.apiName = "FeedbackUpdate";
        this.apiUrl = "/api/feedback/update";
        this.apiMethod = "POST";
        this.module = "Feedback";
    }
}
