/*
 * Copies the text of the item chosen on the third wheel into the owning picker's
 * selectedValues[2]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener2 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener2(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[2] = obj.toString();
    }
}
