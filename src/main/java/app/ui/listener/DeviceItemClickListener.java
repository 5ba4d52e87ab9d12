/*
 * Forwards an item click, with the position captured at construction, to a callback on one of two
 * adapter types chosen by kind; a null callback makes the click a no-op.
 */
package app.ui.listener;

import android.view.View;

import cn.galvilio.ui.device.ICAFDeviceDetailAdapter;

import feedbackui.AttachImageAdapter;

public final class DeviceItemClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	public final int position;
	
	public DeviceItemClickListener(Object target, int position, int kind) {
		this.kind = kind;
		this.target = target;
		this.position = position;
	}
	
	@Override public final void onClick(View view) {
		switch (kind) {
			// Kind 0 needs an ICAFDeviceDetailAdapter target and every other kind an
			// AttachImageAdapter; a mismatch throws ClassCastException on click.
			case 0: {
				ICAFDeviceDetailAdapter adapter = (ICAFDeviceDetailAdapter) target;
				if (adapter.loadMoreCallback != null) {
					adapter.loadMoreCallback.onItemClick(position, view);
				}
				break;
			}
			default: {
				AttachImageAdapter adapter = (AttachImageAdapter) target;
				if (adapter.dataHelper != null) {
					adapter.dataHelper.onItemClick(position, view);
				}
				break;
			}
		}
	}
}
