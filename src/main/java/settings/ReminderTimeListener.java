/*
 * On the left button, reads the picker's selection, zero-pads the first two parts and joins them
 * with a colon. It stores the result on the reminder setting and shows it in the time row. The
 * right button only dismisses the picker.
 */
package settings;

import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;

import app.dialog.BottomDialog;

public final class ReminderTimeListener implements BottomDialog.Callback {
    public final ICAFWeighingReminderActivity activity;

    public ReminderTimeListener(ICAFWeighingReminderActivity activity) {
        this.activity = activity;
    }

    @Override public void onLeftClick() {
        final String[] models = activity.pendingHelper.timePicker.getSelectResult();
        // Padding happens only when there are two or more parts, so ["7","5"] becomes 07:05 and
        // ["12","30"] stays 12:30. The format below still reads models[1], so the picker must
        // return at least two parts.
        if (models.length > 1) {
            if (models[1].length() == 1) {
                models[1] = "0" + models[1];
            }
            if (models[0].length() == 1) {
                models[0] = "0" + models[0];
            }
        }

        String res = String.format("%s:%s", models[0], models[1]);
        activity.reminderSetting.time = res;
        activity.timeLayout.setInfoTextRight(res);
    }

    @Override public void onRightClick() {
        activity.pendingHelper.dismiss();
    }
}
