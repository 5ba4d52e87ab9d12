/*
 * Handles the device-detail title bar: the avatar click closes the activity, and the left click
 * opens a confirmation dialog whose red right button hands its click to ViewClickDispatcher.
 */
package app.ui.listener;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.uikit.ICMTitleBar;

import app.dialog.JudgementDialog;
import app.ui.click.ViewClickDispatcher;
import app.util2.AppUtil;

public final class DeviceDetailTitleBarListener implements ICMTitleBar.TitleBarListener {
	public final ICAFDeviceDetailActivity activity;
	
	public DeviceDetailTitleBarListener(ICAFDeviceDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onAvatarClick() {
		activity.finish();
	}
	
	/**
	 * The right (delete) icon asks for confirmation before deleting; only the right button gets a
	 * listener here, ViewClickDispatcher with kind 1.
	 */
	@Override public final void onLeftClick() {
		// The dialog is built anew on every click, so repeated taps each show a fresh instance.
		JudgementDialog dialog = new JudgementDialog(activity);
		dialog.setTitle(AppUtil.getTranslatedString(R.string.frame_device_detail_is_delete));
		dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
		dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
		dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
		dialog.rightListener = new ViewClickDispatcher(activity, 1);
		dialog.show();
	}
}
