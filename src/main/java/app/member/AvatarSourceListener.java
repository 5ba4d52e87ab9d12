/*
 * Turns the avatar action sheet choice into a permission request: item 0 asks for the camera
 * permission with UserCameraListener, and every other index asks for the album permission with
 * PickerPermissionListener of kind 1, both bound to the user info activity.
 */
package app.member;

import app.permission.PermissionRequest;

import cn.galvilio.ui.account.user.ICAFUserInfoActivity;

import app.sheet.ActionSheetDialog;

public final class AvatarSourceListener
implements ActionSheetDialog.ExportActionListener {

    public final ICAFUserInfoActivity activity;

    public AvatarSourceListener(ICAFUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int n) {
        ICAFUserInfoActivity photo_activity = this.activity;
        if (n == 0) {
            photo_activity.getClass();
            PermissionRequest.getInstance().request2(photo_activity, "FUNCTION_CAMERA", new UserCameraListener(photo_activity));
        } else {
            photo_activity.getClass();
            PermissionRequest.getInstance().request2(photo_activity, "FUNCTION_ALBUM", new PickerPermissionListener(photo_activity, 1));
        }
    }
}
