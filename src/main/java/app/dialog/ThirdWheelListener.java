/*
 * Runs after the third wheel selects an item. When unit is 1, it reapplies the cap of 5 to
 * UnitPickerDialog.selectedValue and moves the fourth wheel to "5". It checks the stored value,
 * not the third wheel's index.
 */
package app.dialog;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public final class ThirdWheelListener implements WheelPicker.OnWheelChangeListener {
    public final UnitPickerDialog dialog;

    public ThirdWheelListener(UnitPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onWheelSelected(int index) {
        UnitPickerDialog dialog = this.dialog;
        // 如果超出5则最大只能是5
        if (dialog.unit == 1 && dialog.selectedValue > 5) {
            dialog.selectedValue = 5;
            dialog.fourthPicker.setSelectedByContent("5");
        }
    }

    @Override
    public final void onWheelScrollStarted() {}

    @Override
    public final void onWheelScrollEnded() {}
}
