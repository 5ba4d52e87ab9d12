package app.scale.ui;

import app.dialog.BottomDialog;

import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;

/**
 * Callback for the value picker dialog in {@link ICAFScaleManualSetWeightActivity}.
 */
public final class ManualWeightDialogListener implements BottomDialog.Callback {
    public final ICAFScaleManualSetWeightActivity activity;

    public ManualWeightDialogListener(ICAFScaleManualSetWeightActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the wheels after dismissing. For example, values {15, 4} give 15 + 3 + 0.4 = 18.4,
     * which showBfr then shows.
     */
    @Override
    public void onLeftClick() {
        ICAFScaleManualSetWeightActivity act = activity;
        act.pickerDialog.dismiss();
        int[] values = act.pickerDialog.getSelected();
        // Integer part starts at 3, second wheel holds the tenths
        act.lastBfr = values[0] + 3 + values[1] / 10.0;
        act.showBfr();
    }

    @Override
    public void onRightClick() {
        // Cancelling keeps the previous lastBfr.
        activity.pickerDialog.dismiss();
    }
}
