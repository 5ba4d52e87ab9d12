/*
 * Connects a HintDialog's buttons back to a PermissionRequester so the request flow resumes after
 * the user answers. Only the positive and neutral buttons are overridden; the other callbacks keep
 * NoOpCallback's behaviour.
 */
package app.fitbit;

import com.hjq.permissions.XXPermissions;

import app.dialog.HintDialog;

import cn.galvilio.ui.utils.permission.PermissionRequester;

// 弹窗按钮回调：关闭弹窗后转发到 PermissionRequester.requestAt(index - 1)；
// onNeutral 还会先打开权限设置页。
public final class PermissionDialogCallback extends HintDialog.NoOpCallback {
    public final PermissionRequester permissionHelper;
    public final HintDialog dialog;
    /**
     * One past the entry to resume; for example, index 3 resumes with requestAt(2).
     */
    public final int index;

    public PermissionDialogCallback(PermissionRequester permissionRequester, HintDialog singleBtnDialog, int index1) {
        super();
        permissionHelper = permissionRequester;
        dialog = singleBtnDialog;
        index = index1;
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
        permissionHelper.requestAt(index - 1);
    }

    @Override
    public final void onNeutral() {
        dialog.dismiss();
        // The settings screen is started from the requester's own activity before requestAt is
        // called.
        XXPermissions.startPermissionActivity(permissionHelper.activity);
        permissionHelper.requestAt(index - 1);
    }
}
