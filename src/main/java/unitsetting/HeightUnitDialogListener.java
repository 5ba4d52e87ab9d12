/*
 * Callback for the height unit bottom dialog. The left button applies the first selected value as
 * the activity's height unit, updates list row 0, submits it and closes the dialog. The right
 * button only closes the dialog.
 */
package unitsetting;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import app.dialog.BottomDialog;

public final class HeightUnitDialogListener implements BottomDialog.Callback {
    public final ICAFUnitSettingGuildActivity activity;

    public HeightUnitDialogListener(ICAFUnitSettingGuildActivity activity) {
        this.activity = activity;
    }

    @Override // app.dialog.BottomDialog.Callback
    public final void onLeftClick() {
        ICAFUnitSettingGuildActivity activity = this.activity;
        String str = activity.heightDialog.selectedValues[0];
        // Picking the unit already in use returns at once, so nothing is submitted and the dialog
        // stays open.
        if (str.equals(activity.heightUnit)) {
            return;
        }
        activity.heightUnit = str;
        ((ICAFRvCommonInfo) activity.adapter.getItem(0)).setValue(activity.heightUnit);
        // Row 0 is refreshed because it shows the height unit.
        activity.adapter.notifyItemChanged(0);
        activity.submitHeightUnit();
        activity.heightDialog.dismiss();
    }

    @Override // app.dialog.BottomDialog.Callback
    public final void onRightClick() {
        this.activity.heightDialog.dismiss();
    }
}
