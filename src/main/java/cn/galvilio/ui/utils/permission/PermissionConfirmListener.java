package cn.galvilio.ui.utils.permission;

import android.view.View;

import com.hjq.permissions.XXPermissions;

/**
 * OK-button handler for PermissionDialog. It follows the same steps as the hint activity's button.
 */
public final class PermissionConfirmListener implements View.OnClickListener {

	public final PermissionDialog dialog;

	public PermissionConfirmListener(PermissionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PermissionDialog dialog = this.dialog;
		PermissionDialog.Item callback = dialog.callback;
		if (callback != null) {
			// The dialog callback must be a PermissionItem, or the cast throws. Nothing happens
			// until a callback is set.
			PermissionItem item = (PermissionItem) callback;
			// The dialog is dismissed before the next request starts so it does not sit over the
			// system prompt.
			dialog.dismiss();
			DialogPermissionResultCallback resultCallback = new DialogPermissionResultCallback(item);
			String permissionName = item.permissionName;
			int remaining = item.remaining;
			PermissionRequestManager manager = item.manager;
			if (ICMPermissionType.Bluetooth.getPermissionName().equals(permissionName)) {
				if (manager.isGranted(remaining)) {
					remaining--;
					manager.requestPermission(remaining);
				} else if (manager.required[manager.count - remaining]) {
					manager.allGranted = false;
				}
			} else if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
				if (manager.isGranted(remaining)) {
					remaining--;
					manager.requestPermission(remaining);
				} else if (manager.required[manager.count - remaining]) {
					manager.allGranted = false;
				}
			} else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
				RequestGoogleFitActivity.createRequest(manager.activity).launch(new DialogGoogleFitListener(item));
			} else {
				XXPermissions.with(manager.activity).unchecked().permission(manager.permissionTypes[manager.count - remaining].getPermission()).request(resultCallback);
			}
		}

	}
}
