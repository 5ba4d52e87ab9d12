/*
 * Receives the answer to a feedback list request, holding the returned feedback records in one
 * list that is null until setFeedback_list fills it.
 */
package cn.galvilio.center.feedback.response;

import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkFeedbackListResponse extends ICAFCenterNetworkResponse {

    private List<ICAFFeedback> feedback_list;

    public List<ICAFFeedback> getFeedback_list() {
        return feedback_list;
    }

    public void setFeedback_list(List<ICAFFeedback> feedback_list) {
        this.feedback_list = feedback_list;
    }
}
