/*
 * Turns an action sheet choice into a permission request on the feedback activity: item 0 asks for
 * the camera function and any other index for the album, each with a PermissionResultListener
 * bound to the activity.
 */
package feedbackui;

import app.permission.PermissionRequest;
import cn.galvilio.base.page.PermissionResultListener;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import app.sheet.ActionSheetDialog;

public final class ImageSourceChooser implements ActionSheetDialog.ExportActionListener {
    public final ICAFFeedbackCreateActivity activity;

    public ImageSourceChooser(ICAFFeedbackCreateActivity activity) {
        this.activity = activity;
    }

    @Override // actionsheet.ActionSheetDialog.ExportActionListener
    public final void onItemClick(int index) {
        ICAFFeedbackCreateActivity activity = this.activity;
        // Only index 0 requests the camera, with code 2; index 1, or any other value, requests the
        // album with code 1.
        if (index == 0) {
            int flag = ICAFFeedbackCreateActivity.DEFAULT_FLAG;
            PermissionRequest.getInstance().request2(activity, "FUNCTION_CAMERA", new PermissionResultListener(activity, 2));
        } else {
            int flag = ICAFFeedbackCreateActivity.DEFAULT_FLAG;
            PermissionRequest.getInstance().request2(activity, "FUNCTION_ALBUM", new PermissionResultListener(activity, 1));
        }
    }
}
