/*
 * Copies the text of the item chosen on the sixth wheel into the owning picker's
 * selectedValues[5]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener5 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener5(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[5] = obj.toString();
    }
}
