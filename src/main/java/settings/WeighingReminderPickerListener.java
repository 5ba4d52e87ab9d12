/*
 * Keeps a reference to the reminder activity for use as a WeekdayPickerDialog listener; the class
 * declares no methods of its own.
 */
package settings;

import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;

import app.dialog.WeekdayPickerDialog;

public final class WeighingReminderPickerListener implements WeekdayPickerDialog.Listener {

    public final ICAFWeighingReminderActivity activity;

    public WeighingReminderPickerListener(ICAFWeighingReminderActivity activity) {
        this.activity = activity;
    }
}
