/*
 * Copies the text of the item chosen on the fifth wheel into the owning picker's
 * selectedValues[4]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener4 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener4(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[4] = obj.toString();
    }
}
