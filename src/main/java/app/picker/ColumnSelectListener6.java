/*
 * Copies the text of the item chosen on the seventh wheel into the owning picker's
 * selectedValues[6]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener6 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener6(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[6] = obj.toString();
    }
}
