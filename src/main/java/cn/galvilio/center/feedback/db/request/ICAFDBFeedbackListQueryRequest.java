/*
 * Builds a QUERY command in the Feedback module, optionally filtered to one account through the
 * second constructor.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import java.util.HashMap;

public class ICAFDBFeedbackListQueryRequest extends ICAFDBCommandRequest {

    private ICAFFeedback feedback;

    public ICAFDBFeedbackListQueryRequest() {
        this.dbRequestName = "FeedbackListQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Feedback";
    }

    public ICAFDBFeedbackListQueryRequest(long accountId) {
        this.dbRequestName = "FeedbackListQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Feedback";
        HashMap<String, String> fields = new HashMap<>();
        // The numeric id is turned into text because the filter holds only strings, so 42 becomes
        // "42"; the filter is keyed by ICAFFeedback's class name.
        fields.put("account_id", String.valueOf(accountId));
        this.where = new HashMap<>();
        this.where.put(ICAFFeedback.class.getName(), fields);
    }

    public ICAFFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(ICAFFeedback feedback) {
        this.feedback = feedback;
    }
}
