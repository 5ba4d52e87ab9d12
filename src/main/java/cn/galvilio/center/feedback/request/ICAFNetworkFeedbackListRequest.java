/*
 * Describes a POST to /api/feedback/list for one client and account; both values can come from the
 * two-argument constructor or from chaining setters.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackListRequest extends ICAFBaseNetworkRequest {

    private String client_id;
    private long account_id;

    public ICAFNetworkFeedbackListRequest setClient_id(String client_id) {
        this.client_id = client_id;
        return this;
    }

    public ICAFNetworkFeedbackListRequest setAccount_id(long account_id) {
        this.account_id = account_id;
        return this;
    }

    public ICAFNetworkFeedbackListRequest() {
        this.apiName = "FeedbackList";
        this.apiUrl = "/api/feedback/list";
        this.apiMethod = "POST";
        this.module = "Feedback";
    }

    public ICAFNetworkFeedbackListRequest(String client_id, long account_id) {
        // Runs the no-argument constructor first so the endpoint fields are filled before the two
        // values are stored.
        this();
        this.client_id = client_id;
        this.account_id = account_id;
    }
}
