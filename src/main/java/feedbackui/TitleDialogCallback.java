/*
 * Links the edit dialog to the nickname row: confirming shows the entered text on nickListView,
 * cancelling dismisses pendingRequestA, the dialog whose button TitleLengthColorWatcher toggles.
 */
package feedbackui;

import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import app.dialog.EditDialog;

public final class TitleDialogCallback implements EditDialog.Listener {
    public final ICAFFeedbackCreateActivity activity;

    public TitleDialogCallback(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String str) {
        this.activity.nickListView.setRightText(str);
    }

    @Override
    public void onCancel() {
        this.activity.pendingRequestA.dismiss();
    }
}
