/*
 * Copies the text of the item chosen on the eighth and last wheel of the owning MultiColumnPicker
 * into its selectedValues[7]; the position argument is ignored.
 */
package app.picker;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

public class ColumnSelectListener7 implements WheelPicker.WheelListener {
    public final MultiColumnPicker owner;

    public ColumnSelectListener7(MultiColumnPicker owner) {
        this.owner = owner;
    }

    @Override // cn.galvilio.uikit.wheelpicker.WheelPicker.WheelListener
    public void onPickerChanged(Object obj, int i) {
        this.owner.selectedValues[7] = obj.toString();
    }
}
