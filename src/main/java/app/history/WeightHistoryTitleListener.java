/*
 * Title-bar callback for the weight-history screen that maps only the avatar slot, to the
 * activity's back handling; onLeftClick is not overridden here.
 */
package app.history;

import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class WeightHistoryTitleListener implements ICMTitleBar.TitleBarListener {

    public final ICAFWeightHistoryRecordActivity activity;

    public WeightHistoryTitleListener(ICAFWeightHistoryRecordActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onAvatarClick() {
      activity.onBackPressed();
    }
}
