/*
 * Sets the colour and text of the Health Connect sync button from a permission result. Only the
 * pair of an enabled flag and result 1 gives a red button with getSyncText(false). Every other
 * case, such as result 0 while enabled, gives colorPrimary with getSyncText(true).
 */
package e3;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.setting.threepart.ICAFHealthConnectActivity;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.ViewUtils;

public final class HealthConnectStateListener implements HealthConnectUtil.PermissionCallback {
    public final ICAFHealthConnectActivity activity;

    public HealthConnectStateListener(ICAFHealthConnectActivity iCAFHealthConnectActivity) {
        this.activity = iCAFHealthConnectActivity;
    }

    @Override
    public final void onResult(int i) {
        if (this.activity.healthConnectEnabled && i == 1) {
            this.activity.syncButton.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            this.activity.syncButton.setText(ViewUtils.getSyncText(false));
            return;
        }
        this.activity.syncButton.setBgColor(ColorUtils.getColor(R.color.colorPrimary));
        this.activity.syncButton.setText(ViewUtils.getSyncText(true));
    }
}
