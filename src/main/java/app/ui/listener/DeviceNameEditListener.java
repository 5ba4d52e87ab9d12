/*
 * Answers the device rename dialog: cancel dismisses it, and confirm saves the typed text as the
 * activity's remark and posts a device-modify request carrying the device id and that name.
 */
package app.ui.listener;

import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;

import app.dialog.EditDialog;
import app.event.EventBus;

public final class DeviceNameEditListener implements EditDialog.Listener {
	public final ICAFDeviceDetailActivity activity;
	
	public DeviceNameEditListener(ICAFDeviceDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onCancel() {
		activity.loader.dismiss();
	}
	
	@Override public final void onConfirm(String mError) {
		activity.remark = activity.loader.inputLayout.getEditTextContent();
		ICAFNetworkDeviceModifyRequest request = new ICAFNetworkDeviceModifyRequest().setDevice_id(activity.device.getDevice_id()).setName(activity.remark);
		// Posted on app.event.EventBus under the key prefix plus the request's class name, not on
		// the static bus in app.eventbus2.
		EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
	}
}
