/*
 * Receives the system permission result for a step opened from the hint screen and writes it into
 * the shared fields of the PermissionRequester that the HintActivityListener points at. Grants and
 * denials update grantedList, deniedList, quickDenied, continueRequest and grantedStates. The
 * other paths then call requestAt(index - 1) to run the next step. Paths that show the
 * notification dialog or hand over to the Google Fit flow leave the advance to those.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.Arrays;
import java.util.List;

public final class HintPermissionCallback implements OnPermissionCallback {

    public final HintActivityListener listener;

    public HintPermissionCallback(HintActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        PermissionRequester controller = listener.owner;

        // 授权成功
        boolean check = controller.grantedList.containsAll(permissions);
        if (!check) {
            controller.grantedList.addAll(permissions);
        }
        // A partial grant (all false) clears continueRequest; a full grant keeps whatever value
        // earlier steps left.
        controller.continueRequest = controller.continueRequest && all;
        // Optional steps go through the notification check: showNotificationHint returns false
        // only for a Notification step whose notifications are off, and it has already shown its
        // dialog by then.
        if (controller.optional[controller.typeCount - listener.index]) {
            if (controller.showNotificationHint(listener.index)) {
                if (controller.hintDialog != null) {
                    controller.hintDialog.dismiss();
                }
                // Location can arrive with all false when only background was refused. Fine plus
                // coarse restores the flag: for example, granted [fine, coarse] with all false
                // ends with continueRequest true.
                if (ICMPermissionType.Location.getPermissionName().equals(listener.permissionName)
                        && permissions.contains(Permission.ACCESS_FINE_LOCATION)
                        && permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
                    controller.continueRequest = true;
                }
                controller.requestAt(listener.index - 1);
            } else {
                // The notification dialog's callbacks call requestAt themselves, so nothing
                // advances here.
                controller.continueRequest = false;
            }
        } else {
            // A granted mandatory step keeps the flag set above, so an earlier failure still stands.
            controller.requestAt(listener.index - 1);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean noquick) {
        PermissionRequester controller = listener.owner;

        // 授权失败
        controller.deniedList.addAll(permissions);
        // quickDenied latches: once any denial comes with noquick set, it stays true, and
        // requestAt then calls onFinished.
        controller.quickDenied = controller.quickDenied || noquick;
        if (ICMPermissionType.Notification.getPermissionName().equals(listener.permissionName)) {
            if (controller.showNotificationHint(listener.index)) {
                controller.requestAt(listener.index - 1);
            } else {
                if (controller.optional[controller.typeCount - listener.index]) {
                    controller.continueRequest = false;
                }
            }
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(listener.permissionName)) {
            // The refused Google Fit step hands over to the Google Fit flow; GoogleFitHintListener
            // advances the chain when it reports back.
            RequestGoogleFitActivity.createRequest(controller.activity).launch(new GoogleFitHintListener(listener));
        } else if (ICMPermissionType.Location.getPermissionName().equals(listener.permissionName)) {
            // If only background location was refused, the step still counts and the flag is set
            // true.
            if (permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                controller.continueRequest = true;
            } else {
                // Otherwise an optional step clears the flag and a mandatory step sets it.
                controller.continueRequest = !controller.optional[controller.typeCount - listener.index];
            }
            // '1' marks the step when every permission of its type is now in deniedList (denials
            // from earlier steps count too) and noquick is set. A later denial of a step marked
            // '1' leads requestAt's handler to the settings guide.
            if (controller.deniedList.containsAll(Arrays.asList(controller.permissionTypes[controller.typeCount - listener.index].getPermission())) && noquick) {
                controller.grantedStates.put(listener.permissionName, "1");
            } else {
                controller.grantedStates.put(listener.permissionName, "0");
            }
            controller.requestAt(listener.index - 1);
        } else {
            // Same rule as Location, without the background-only exception.
            controller.continueRequest = !controller.optional[controller.typeCount - listener.index];
            if (controller.deniedList.containsAll(Arrays.asList(controller.permissionTypes[controller.typeCount - listener.index].getPermission())) && noquick) {
                controller.grantedStates.put(listener.permissionName, "1");
            } else {
                controller.grantedStates.put(listener.permissionName, "0");
            }
            controller.requestAt(listener.index - 1);
        }
    }
}
