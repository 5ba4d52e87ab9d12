/*
 * Handles the two buttons of the manual entry date picker. The left one copies the picked date
 * into the activity's day, month and year fields and refreshes the shown date and time. The right
 * one only closes the picker.
 */
package app.scale.ui;

import app.dialog.BottomDialog;
import app.log.XLogger;
import app.util.WeightUtils;

import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;

/**
 * Callback for the date picker dialog in {@link ICAFScaleManualSetWeightActivity}.
 */
public final class ManualDateDialogListener implements BottomDialog.Callback {
    public final ICAFScaleManualSetWeightActivity activity;

    public ManualDateDialogListener(ICAFScaleManualSetWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFScaleManualSetWeightActivity act = activity;
        act.datePicker.dismiss();
        String[] result = act.datePicker.getSelectedDate();
        if (result.length >= 3) {
            act.day = WeightUtils.parseIntSafe(result[1]);
            // Indexes show the picker returns month, day, then year, and the month is stored
            // zero-based: {"3", "15", ...} gives month 2 and day 15.
            act.month = WeightUtils.parseIntSafe(result[0]) - 1;
            act.year = WeightUtils.parseIntSafe(result[2]);
            XLogger.logVerbose("SCALE", act.TAG, "setSelectDate result: " + result[0] + "-" + result[1] + "-" + result[2]);
        }
        // The refresh runs even when fewer than three parts came back, and then it shows the
        // previous values.
        act.refreshDateTime();
    }

    @Override
    public void onRightClick() {
        activity.datePicker.dismiss();
    }
}
