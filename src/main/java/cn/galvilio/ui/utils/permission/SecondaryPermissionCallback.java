/*
 * Takes the XXPermissions result of a step whose request came through a PermissionItem and writes
 * it into that item's requester: grantedList, deniedList, quickDenied, continueRequest and
 * grantedStates. The other paths end with requestAt(index - 1). When the notification dialog is
 * shown or the Google Fit flow is launched, those take over the advance.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * Request result for a step opened from PermissionDialog. It matches HintPermissionCallback.
 */
public final class SecondaryPermissionCallback implements OnPermissionCallback {
    public final PermissionItem item;

    public SecondaryPermissionCallback(PermissionItem item) {
        this.item = item;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        PermissionRequester controller = item.controller;

        // 授权成功
        boolean check = controller.grantedList.containsAll(permissions);
        if (!check) {
            controller.grantedList.addAll(permissions);
        }
        // continueRequest survives only a full grant; a partial one turns it false.
        controller.continueRequest = controller.continueRequest && all;
        // An optional step goes on unless showNotificationHint returned false, which happens only
        // when a Notification step found notifications off and opened its dialog.
        if (controller.optional[controller.typeCount - item.index]) {
            if (controller.showNotificationHint(item.index)) {
                if (controller.hintDialog != null) {
                    controller.hintDialog.dismiss();
                }
                // When Location arrives with all false because background was left out, fine plus
                // coarse is enough to set the flag back to true.
                if (ICMPermissionType.Location.getPermissionName().equals(item.permission)
                        && permissions.contains(Permission.ACCESS_FINE_LOCATION)
                        && permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
                    controller.continueRequest = true;
                }
                item.controller.requestAt(item.index - 1);
            } else {
                // The notification dialog advances the chain through its own callbacks.
                controller.continueRequest = false;
            }
        } else {
            // A granted mandatory step keeps the flag set above, so an earlier failure still stands.
            controller.requestAt(item.index - 1);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean noquick) {
        PermissionRequester controller = item.controller;

        // 授权失败
        controller.deniedList.addAll(permissions);
        // Once any denial carries noquick, quickDenied stays true for the rest of the run and
        // causes onFinished.
        controller.quickDenied = controller.quickDenied || noquick;
        if (ICMPermissionType.Notification.getPermissionName().equals(item.permission)) {
            if (controller.showNotificationHint(item.index)) {
                controller.requestAt(item.index - 1);
            } else {
                if (controller.optional[controller.typeCount - item.index]) {
                    controller.continueRequest = false;
                }
            }
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(item.permission)) {
            // The Google Fit flow decides the step; SecondaryGoogleFitListener advances when it
            // answers.
            RequestGoogleFitActivity.createRequest(controller.activity).launch(new SecondaryGoogleFitListener(item));
        } else if (ICMPermissionType.Location.getPermissionName().equals(item.permission)) {
            // A refusal of background location alone still lets the step count, so the flag
            // becomes true.
            if (permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                controller.continueRequest = true;
            } else {
                // Any other Location refusal clears the flag for an optional step and sets it for
                // a mandatory one.
                controller.continueRequest = !controller.optional[controller.typeCount - item.index];
            }
            // The step is marked '1' when deniedList, including denials from earlier steps, now
            // holds its whole permission set and noquick is set; requestAt's handler shows the
            // settings guide for such a step if it is refused again.
            if (controller.deniedList.containsAll(Arrays.asList(controller.permissionTypes[controller.typeCount - item.index].getPermission())) && noquick) {
                controller.grantedStates.put(item.permission, "1");
            } else {
                controller.grantedStates.put(item.permission, "0");
            }
            controller.requestAt(item.index - 1);
        } else {
            // Same marking as Location, without the background-only case.
            controller.continueRequest = !controller.optional[controller.typeCount - item.index];
            if (controller.deniedList.containsAll(Arrays.asList(controller.permissionTypes[controller.typeCount - item.index].getPermission())) && noquick) {
                controller.grantedStates.put(item.permission, "1");
            } else {
                controller.grantedStates.put(item.permission, "0");
            }
            controller.requestAt(item.index - 1);
        }
    }
}
