/*
 * Handles taps in the unit setting list. A row whose item id is 1 opens the height unit dialog,
 * and any other row opens the weight unit dialog.
 */
package unitsetting;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import ui.recycler.listener.OnItemClickCallback;

public final class UnitSettingItemListener implements OnItemClickCallback {
    public final ICAFUnitSettingGuildActivity activity;

    public UnitSettingItemListener(ICAFUnitSettingGuildActivity activity) {
        this.activity = activity;
    }

    @Override // ui.recycler.listener.OnItemClickCallback
    public final void onItemClick(RecyclerHolder recyclerHolder, int position) {
        ICAFUnitSettingGuildActivity activity = this.activity;
        // The choice depends on the tapped item's id, not its position, so any row with a
        // different id opens the weight dialog.
        if (((ICAFRvCommonInfo) activity.adapter.getItem(position)).getId() == 1) {
            ICAFUnitSettingGuildActivity.showHeightDialog(activity);
        } else {
            ICAFUnitSettingGuildActivity.showWeightDialog(activity);
        }
    }
}
