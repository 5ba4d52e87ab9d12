/*
 * Links the edit dialog to the email row: confirming shows the entered text on emailListView,
 * cancelling dismisses pendingRequestB, the dialog whose button ContentLengthColorWatcher toggles.
 */
package feedbackui;

import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import app.dialog.EditDialog;

public final class InputDialogCallback implements EditDialog.Listener {
    public final ICAFFeedbackCreateActivity activity;

    public InputDialogCallback(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String str) {
        this.activity.emailListView.setRightText(str);
    }

    @Override
    public void onCancel() {
        this.activity.pendingRequestB.dismiss();
    }
}
