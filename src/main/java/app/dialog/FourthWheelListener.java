/*
 * Caps UnitPickerDialog's fourth wheel when the dialog's unit is 1. Selecting an index above 5
 * sets selectedValue to 5 and moves the wheel to the entry whose content is "5". Scroll start and
 * end are ignored.
 */
package app.dialog;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

/**
 * 第四个滚轮选中超过5时限制为5
 */
public final class FourthWheelListener implements WheelPicker.OnWheelChangeListener {
    public final UnitPickerDialog dialog;

    public FourthWheelListener(UnitPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onWheelSelected(int index) {
        UnitPickerDialog dialog = this.dialog;
        if (dialog.unit == 1 && index > 5) {
            dialog.selectedValue = 5;
            dialog.fourthPicker.setSelectedByContent("5");
        }
    }

    @Override
    public final void onWheelScrollStarted() {
    }

    @Override
    public final void onWheelScrollEnded() {
    }
}
