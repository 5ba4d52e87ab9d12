/*
 * Takes a Health Connect permission result, stores it as the activity's typeCode, and refreshes
 * the list with whether the code equals 1. If the activity had set hasLoaded and the code is not
 * -1, it opens ICAFHealthConnectActivity with the stored "HealthConnect" setting as the "setting"
 * extra. hasLoaded is cleared on every call, so one setting of the flag opens the screen at most
 * once.
 */
package e3;

import android.content.Intent;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.ui.setting.threepart.ICAFHealthConnectActivity;
import cn.galvilio.ui.setting.threepart.ICAFSyncThreePartActivity;
import cn.galvilio.ui.utils.HealthConnectUtil;

public final class SyncThreePartStateListener implements HealthConnectUtil.PermissionCallback {
    public final ICAFSyncThreePartActivity activity;

    public SyncThreePartStateListener(ICAFSyncThreePartActivity iCAFSyncThreePartActivity) {
        this.activity = iCAFSyncThreePartActivity;
    }

    @Override
    public final void onResult(int i) {
        this.activity.typeCode = i;
        this.activity.refreshList(i == 1);
        ICAFSyncThreePartActivity iCAFSyncThreePartActivity = this.activity;
        // typeCode was just set to i, so this is a check of i against -1, for example result 0
        // navigates but -1 does not.
        if (iCAFSyncThreePartActivity.hasLoaded && iCAFSyncThreePartActivity.typeCode != -1) {
            ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");
            Intent intent = new Intent(iCAFSyncThreePartActivity, ICAFHealthConnectActivity.class);
            intent.putExtra("setting", setting);
            iCAFSyncThreePartActivity.startActivity(intent);
        }
        iCAFSyncThreePartActivity.hasLoaded = false;
    }
}
