/*
 * Copies the text of the item chosen on the first wheel of the owning MultiColumnPicker into its
 * selectedValues[0]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener0 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener0(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override // cn.galvilio.uikit.wheelpicker.WheelPicker.WheelListener
    public void onPickerChanged(Object obj, int i) {
        this.owner.selectedValues[0] = obj.toString();
    }
}
