/*
 * Copies the text of the item chosen on the fourth wheel into the owning picker's
 * selectedValues[3]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener3 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener3(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[3] = obj.toString();
    }
}
