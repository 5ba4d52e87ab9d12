/*
 * Handles the two buttons of the manual entry time picker. The left one stores the picked hour and
 * minute on the activity and refreshes the shown date and time. The right one only closes the
 * picker.
 */
package app.scale.ui;

import app.dialog.BottomDialog;
import app.log.XLogger;
import app.util.WeightUtils;

import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;

/**
 * Callback for the time picker dialog in {@link ICAFScaleManualSetWeightActivity}.
 */
public final class ManualTimeDialogListener implements BottomDialog.Callback {
    public final ICAFScaleManualSetWeightActivity activity;

    public ManualTimeDialogListener(ICAFScaleManualSetWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFScaleManualSetWeightActivity act = activity;
        act.timePickerDialog.dismiss();
        String[] result = act.timePickerDialog.timePicker.getSelectResult();
        // A null or short result keeps the old values; for example, {"9", "30"} sets hour 9 and
        // minute 30.
        if (result != null && result.length >= 2) {
            act.hour = WeightUtils.parseIntSafe(result[0]);
            act.minute = WeightUtils.parseIntSafe(result[1]);
            XLogger.logVerbose("SCALE", act.TAG, "setSelectTime result: " + result[0] + "-" + result[1]);
        }
        act.refreshDateTime();
    }

    @Override
    public void onRightClick() {
        activity.timePickerDialog.dismiss();
    }
}
