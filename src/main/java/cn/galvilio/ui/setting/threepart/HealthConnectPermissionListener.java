package cn.galvilio.ui.setting.threepart;

import android.app.Dialog;
import android.util.Log;

import app.dialog.HealthConnectGuideDialog;

import cn.galvilio.ui.utils.HealthConnectUtil;

public final class HealthConnectPermissionListener implements HealthConnectUtil.PermissionCallback {
    public final ICAFHealthConnectActivity activity;

    public HealthConnectPermissionListener(ICAFHealthConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int i) {
        switch (i) {
            default:
                // a denial this soon after the request means the system dialog was not shown
                long diff = Math.abs(System.currentTimeMillis() - activity.requestTime);
                if (diff < 200) {
                    Dialog dialog = activity.permissionDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.needsSettingsRedirect = true;
                    activity.permissionDialog = new HealthConnectGuideDialog(activity, 3);
                    activity.permissionDialog.show();
                } else {
                    Log.e(activity.TAG, " onRequestPermissionsResult 拒绝");
                }

                break;

            case 1:

                activity.updateSetting("1");
                Log.e(activity.TAG, " onRequestPermissionsResult 同意");

                break;
        }
    }

}
