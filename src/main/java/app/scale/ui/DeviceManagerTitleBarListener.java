/*
 * Title bar callbacks for the device manager screen: the avatar tap behaves as a back press, and
 * the left tap does nothing.
 */
package app.scale.ui;

import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class DeviceManagerTitleBarListener implements ICMTitleBar.TitleBarListener {
    public final ICAFDeviceManagerActivity activity;

    public DeviceManagerTitleBarListener(ICAFDeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
    }
}
