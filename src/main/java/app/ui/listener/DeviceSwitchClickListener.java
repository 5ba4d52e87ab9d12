/*
 * Passes a click on a device row to the adapter's loadMoreCallback, with the position captured at
 * construction.
 */
package app.ui.listener;

import android.view.View;

import cn.galvilio.ui.device.ICAFDeviceAdapter;

public final class DeviceSwitchClickListener implements View.OnClickListener {
	public final ICAFDeviceAdapter device;
	public final boolean isReadOnly;
	public final int position;
	
	public DeviceSwitchClickListener(ICAFDeviceAdapter device, boolean isReadOnly, int position) {
		this.device = device;
		this.isReadOnly = isReadOnly;
		this.position = position;
	}
	
	@Override public final void onClick(View view) {
		// Read-only rows swallow the click; a null callback does the same.
		if (isReadOnly) {
		} else {
			if (device.loadMoreCallback != null) {
				device.loadMoreCallback.onItemClick(position, view);
			}
		}
	}
}
