/*
 * Routes the avatar action sheet choice on the member screen to a permission request. Item 0 asks
 * for camera access through a camera listener, and any other index asks for album access through a
 * picker listener created with 0.
 */
package app.member;

import app.permission.PermissionRequest;
import app.sheet.ActionSheetDialog;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;

public final class AvatarPickerListener implements ActionSheetDialog.ExportActionListener {

    public final ICAFMemberInfoActivity activity;

    public AvatarPickerListener(ICAFMemberInfoActivity act) {
        this.activity = act;
    }

    @Override
    public final void onItemClick(int which) {
        ICAFMemberInfoActivity a = this.activity;
        // Only index 0 selects the camera, so any other value, including a negative one, takes the
        // album branch.
        if (which == 0) {
            PermissionRequest.getInstance()
                    .request2(a, "FUNCTION_CAMERA", new MemberCameraListener(a));
        } else {
            PermissionRequest.getInstance()
                    .request2(a, "FUNCTION_ALBUM", new PickerPermissionListener(a, 0));
        }
    }
}
