/*
 * Callback for the weight unit bottom dialog. The left button stores the first selected value as
 * the activity's weight unit, updates list row 1, submits it and closes the dialog. The right
 * button only closes it.
 */
package unitsetting;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import app.dialog.BottomDialog;

public final class WeightUnitDialogListener implements BottomDialog.Callback {
    public final ICAFUnitSettingGuildActivity activity;

    public WeightUnitDialogListener(ICAFUnitSettingGuildActivity activity) {
        this.activity = activity;
    }

    @Override // app.dialog.BottomDialog.Callback
    public final void onLeftClick() {
        ICAFUnitSettingGuildActivity activity = this.activity;
        String str = activity.weightDialog.selectedValues[0];
        // Choosing the unit already in use returns at once, leaving the dialog open and sending
        // nothing.
        if (str.equals(activity.weightUnit)) {
            return;
        }
        activity.weightDialog.dismiss();
        activity.weightUnit = str;
        ((ICAFRvCommonInfo) activity.adapter.getItem(1)).setValue(activity.weightUnit);
        // Row 1 is refreshed because it shows the weight unit.
        activity.adapter.notifyItemChanged(1);
        activity.submitWeightUnit();
        activity.weightDialog.dismiss();
    }

    @Override // app.dialog.BottomDialog.Callback
    public final void onRightClick() {
        this.activity.weightDialog.dismiss();
    }
}
