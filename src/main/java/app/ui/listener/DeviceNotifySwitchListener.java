/*
 * Mirrors the notification switch into the adapter's lightSetting as 1 when checked and 0 when
 * not; it only sets that value and posts no request.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import cn.galvilio.ui.device.ICAFDeviceDetailAdapter;

public final class DeviceNotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final ICAFDeviceDetailAdapter adapter;
	
	public DeviceNotifySwitchListener(ICAFDeviceDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		adapter.lightSetting.setIsOpen(isChecked ? 1 : 0);
	}
}
