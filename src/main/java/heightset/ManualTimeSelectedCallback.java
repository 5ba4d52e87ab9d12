package heightset;

import app.dialog.BottomDialog;
import app.util.WeightUtils;

import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;

/**
 * Callback for the time picker dialog in {@link ICAFHeightManualSetActivity}.
 */
public final class ManualTimeSelectedCallback implements BottomDialog.Callback {
    public final ICAFHeightManualSetActivity activity;

    public ManualTimeSelectedCallback(ICAFHeightManualSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFHeightManualSetActivity act = activity;
        act.timePicker.dismiss();
        // The fields are hour, then minute; a null or short result keeps the old time.
        String[] result = act.timePicker.timePicker.getSelectResult();
        if (result != null && result.length >= 2) {
            act.hour = WeightUtils.parseIntSafe(result[0]);
            act.minute = WeightUtils.parseIntSafe(result[1]);
        }
        act.refreshDateTimeText();
    }

    @Override
    public void onRightClick() {
        // Cancelling keeps the previous time.
        activity.timePicker.dismiss();
    }
}
