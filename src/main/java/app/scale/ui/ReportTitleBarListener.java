/*
 * Title bar callbacks for the report screen: the avatar tap finishes the activity, and the left
 * tap opens the export action dialog when the storage permission is held. On Android 13 and later
 * the WriteExternalStorage type is checked, otherwise Storage. If it is not granted, a requester
 * asks for that one type, and the dialog is shown from the result callback.
 */
package app.scale.ui;

import android.os.Build;

import cn.galvilio.ui.device.measure.ICAFReportDataShowActivity;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;
import cn.galvilio.uikit.ICMTitleBar;

import java.util.ArrayList;

public final class ReportTitleBarListener implements ICMTitleBar.TitleBarListener {
    public final ICAFReportDataShowActivity activity;

    public ReportTitleBarListener(ICAFReportDataShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvatarClick() {
        activity.finish();
    }

    @Override
    public final void onLeftClick() {
        ICAFReportDataShowActivity reportActivity = activity;
        ICMPermissionType perm;
        ICMPermissionType[] types;
        if (PermissionRequester.isAllGranted(reportActivity.getContext(), types = new ICMPermissionType[]{(perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.WriteExternalStorage : ICMPermissionType.Storage)})) {
            ICAFReportDataShowActivity.showActionDialog(reportActivity);
        } else {
            PermissionRequester requester = new PermissionRequester(reportActivity);
            requester.setPermissions(perm);
            requester.start(new PermissionRequester.ResultListener() {
                @Override
                public final void onFinished() {
                }

                @Override
                public final void onResult(ArrayList grants, boolean needToSetting) {
                    // The dialog opens from here only when needToSetting is true and at least one
                    // grant came back; every other result does nothing, and onFinished does
                    // nothing either.
                    if (!needToSetting) {
                        return;
                    }
                    if (grants.size() > 0) {
                        ICAFReportDataShowActivity.showActionDialog(reportActivity);
                    }
                }
            });
        }
    }
}
