/*
 * Builds an UPDATE command in the Feedback module that carries a list of feedback records, given
 * either to the constructor or through setFeedbacks.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import java.util.List;

public class ICAFDBFeedbackInsertOrUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFFeedback> feedbacks;

    public ICAFDBFeedbackInsertOrUpdateRequest() {
        this.dbRequestName = "FeedbackInsertOrUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Feedback";
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list are seen
     * through getFeedbacks.
     */
    public ICAFDBFeedbackInsertOrUpdateRequest(List<ICAFFeedback> feedbacks) {
        this.dbRequestName = "FeedbackInsertOrUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Feedback";
        this.feedbacks = feedbacks;
    }

    public List<ICAFFeedback> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<ICAFFeedback> feedbacks) {
        this.feedbacks = feedbacks;
    }
}
