/*
 * Describes a POST to /api/feedback/delete whose body is a list of strings, set through setDatas,
 * which returns this.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkFeedbackDeleteRequest extends ICAFBaseNetworkRequest {

    /**
     * Null until setDatas runs; there is no getter.
     */
    private List<String> datas;

    public ICAFNetworkFeedbackDeleteRequest setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }

    public ICAFNetworkFeedbackDeleteRequest() {
        this.apiName = "FeedbackDelete";
        this.apiUrl = "/api/feedback/delete";
        this.apiMethod = "POST";
        this.module = "Feedback";
    }
}
