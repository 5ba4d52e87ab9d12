/*
 * Copies the text of the item chosen on the second wheel into the owning picker's
 * selectedValues[1]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener1 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener1(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPickerChanged(Object obj, int i) {
        owner.selectedValues[1] = obj.toString();
    }
}
