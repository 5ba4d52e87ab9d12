/*
 * Handles the OK button of PermissionDialog: it dismisses the dialog and starts the request for
 * the item's permission, routing by name as the hint activity does, but wraps results in
 * SecondaryPermissionCallback and SecondaryGoogleFitListener.
 */
package cn.galvilio.ui.utils.permission;

import android.view.View;

import com.hjq.permissions.XXPermissions;

public final class PermissionConfirmListener implements View.OnClickListener {

	public final PermissionDialog dialog;

	public PermissionConfirmListener(PermissionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PermissionDialog.Item callback = dialog.callback;
		if (callback != null) {
			// The dialog's callback must be a PermissionItem; any other Item implementation throws
			// ClassCastException.
			PermissionItem item = (PermissionItem) callback;
			dialog.dismiss();
			SecondaryPermissionCallback resultCallback = new SecondaryPermissionCallback(item);
			String permissionName = item.permission;
			int remaining = item.index;
			PermissionRequester manager = item.controller;
			if (ICMPermissionType.Bluetooth.getPermissionName().equals(permissionName)) {
				// The index is typeCount minus remaining, so remaining equal to typeCount picks
				// the first permission.
				XXPermissions.with(manager.activity).unchecked().permission(manager.permissionTypes[manager.typeCount - remaining].getPermission()).request(resultCallback);
			} else if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
				if (manager.showNotificationHint(remaining)) {
					remaining--;
					manager.requestAt(remaining);
				} else if (manager.optional[manager.typeCount - remaining]) {
					// An optional notification that shows no hint ends the chain by clearing
					// continueRequest.
					manager.continueRequest = false;
				}
			} else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
				RequestGoogleFitActivity.createRequest(manager.activity).launch(new SecondaryGoogleFitListener(item));
			} else {
				XXPermissions.with(manager.activity).unchecked().permission(manager.permissionTypes[manager.typeCount - remaining].getPermission()).request(resultCallback);
			}
		}

	}
}
