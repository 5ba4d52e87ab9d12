/*
 * Forwards every text change to the feedback activity's updateSubmitState, ignoring the text
 * itself, so the submit state follows each edit.
 */
package feedbackui;

import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import listener.TextChangeListener;

/**
 * Re-evaluates the submit state on each input change.
 */
public final class ContentChangeRefresher implements TextChangeListener {
    public final ICAFFeedbackCreateActivity activity;

    public ContentChangeRefresher(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        int flag = ICAFFeedbackCreateActivity.DEFAULT_FLAG;
        this.activity.updateSubmitState();
    }
}
