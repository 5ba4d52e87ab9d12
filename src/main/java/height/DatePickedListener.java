package height;

import app.dialog.BottomDialog;
import app.util.WeightUtils;

import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;

/**
 * Callback for the date picker dialog in {@link ICAFHeightManualSetActivity}.
 */
public final class DatePickedListener implements BottomDialog.Callback {
    public final ICAFHeightManualSetActivity activity;

    public DatePickedListener(ICAFHeightManualSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFHeightManualSetActivity act = activity;
        act.datePicker.dismiss();
        // The picker gives month, day and year, the month counted from 1.
        String[] result = act.datePicker.getSelectedDate();
        if (result.length >= 3) {
            act.month = WeightUtils.parseIntSafe(result[0]) - 1;
            act.day = WeightUtils.parseIntSafe(result[1]);
            act.year = WeightUtils.parseIntSafe(result[2]);
        }
        act.refreshDateTimeText();
    }

    @Override
    public void onRightClick() {
        // Cancelling keeps the previous date.
        activity.datePicker.dismiss();
    }
}
