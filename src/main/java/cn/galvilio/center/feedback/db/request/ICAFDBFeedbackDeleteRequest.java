/*
 * Builds a DELETE command for the local database that removes the feedback row whose "data_id"
 * equals the given number. The match condition is placed in the inherited where map, keyed by the
 * ICAFFeedback class name.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;

import java.util.HashMap;

public class ICAFDBFeedbackDeleteRequest extends ICAFDBCommandRequest {

    /**
     * The constructor does not set this; it stays null until setFeedback is called.
     */
    private ICAFFeedback feedback;

    /**
     * The key "data_id" is the label that ICAFFeedback puts on its feedback_no field, which ties
     * the condition to that column; a null feedback_no is stored in the map as a null value.
     */
    public ICAFDBFeedbackDeleteRequest(String feedback_no) {
        this.dbRequestName = "FeedbackDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "feedback";

        HashMap<String, String> param = new HashMap<>();
        param.put("data_id", feedback_no);
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put(ICAFFeedback.class.getName(), param);
        this.where = map;
    }

    public ICAFFeedback getFeedback() {
        return this.feedback;
    }

    public void setFeedback(ICAFFeedback feedback) {
        this.feedback = feedback;
    }


}
