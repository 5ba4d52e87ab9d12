/*
 * Bottom dialog whose whole content is a single time picker view, built in createContentView with
 * both unit labels empty; the base dialog gets null as its unit mode.
 */
package app.picker;

import android.view.View;

import app.dialog.BottomDialog;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.uikit.ICMTimePickerView;

public final class TimePickerDialog extends BottomDialog {

    public ICMTimePickerView timePicker;

    public TimePickerDialog(ICMInitBaseActivity activity) {
        super(activity, null);
    }

    @Override
    public View createContentView(Integer unitMode) {
        this.timePicker = new ICMTimePickerView(this.getContext());
        this.timePicker.setUnit("", "");
        return this.timePicker;
    }
}
