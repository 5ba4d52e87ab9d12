/*
 * Shows up to eight wheel columns in a bottom dialog and tracks the text chosen in each.
 * createContentView finds the eight wheels, keeps them in pickers and gives wheel k a
 * ColumnSelectListener that writes into selectedValues[k]. setColumnData fixes how many columns
 * are used and allocates selectedValues to that size. It has to run before setSelectedValues or
 * any wheel callback, since selectedValues is null until then.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import app.dialog.BottomDialog;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.List;

/**
 * A picker dialog that displays up to eight independent wheel columns.
 */
public final class MultiColumnPicker extends BottomDialog {

    /**
     * One slot per column passed to setColumnData; the column listeners and setSelectedValues
     * overwrite it, so it holds the latest chosen text of each column.
     */
    public String[] selectedValues;

    public WheelPicker picker1;
    public WheelPicker picker2;
    public WheelPicker picker3;
    public WheelPicker picker4;
    public WheelPicker picker5;
    public WheelPicker picker6;
    public WheelPicker picker7;
    public WheelPicker picker8;
    /**
     * The eight wheels in column order; index k matches selectedValues[k] and the
     * ColumnSelectListener k attached to it.
     */
    public WheelPicker[] pickers;

    public MultiColumnPicker(Context context) {
        super(context, null);
    }

    @Override
    public final View createContentView(Integer num) {
        View inflate = View.inflate(getContext(), R.layout.icm_layout_common_picker_view, null);
        picker1 = inflate.findViewById(R.id.wheelpicker_1);
        picker2 = inflate.findViewById(R.id.wheelpicker_2);
        picker3 = inflate.findViewById(R.id.wheelpicker_3);
        picker4 = inflate.findViewById(R.id.wheelpicker_4);
        picker5 = inflate.findViewById(R.id.wheelpicker_5);
        picker6 = inflate.findViewById(R.id.wheelpicker_6);
        picker7 = inflate.findViewById(R.id.wheelpicker_7);
        picker8 = inflate.findViewById(R.id.wheelpicker_8);
        WheelPicker[] wheelPickerArr = new WheelPicker[8];
        wheelPickerArr[0] = picker1;
        wheelPickerArr[1] = picker2;
        wheelPickerArr[2] = picker3;
        wheelPickerArr[3] = picker4;
        wheelPickerArr[4] = picker5;
        wheelPickerArr[5] = picker6;
        wheelPickerArr[6] = picker7;
        wheelPickerArr[7] = picker8;
        this.pickers = wheelPickerArr;

        picker1.setOnItemSelectedListener(new ColumnSelectListener0(this));
        picker2.setOnItemSelectedListener(new ColumnSelectListener1(this));
        picker3.setOnItemSelectedListener(new ColumnSelectListener2(this));
        picker4.setOnItemSelectedListener(new ColumnSelectListener3(this));
        picker5.setOnItemSelectedListener(new ColumnSelectListener4(this));
        picker6.setOnItemSelectedListener(new ColumnSelectListener5(this));
        picker7.setOnItemSelectedListener(new ColumnSelectListener6(this));
        picker8.setOnItemSelectedListener(new ColumnSelectListener7(this));
        return inflate;
    }

    /**
     * With n lists, wheels 0 to n-1 get the lists and become visible and the rest are hidden, e.g.
     * three lists leave wheels 4 to 8 gone. An empty call changes nothing; lists past the eighth
     * are never shown, though selectedValues still gets a slot for each list.
     */
    @SafeVarargs
    public final void setColumnData(List<String>... listArr) {
        if (listArr.length > 0) {
            String[] strArr = new String[listArr.length];
            this.selectedValues = strArr;
            int i = 0;
            while (true) {
                WheelPicker[] wheelPickerArr = this.pickers;
                if (i < wheelPickerArr.length) {
                    int i2 = i + 1;
                    if (i2 <= listArr.length) {
                        wheelPickerArr[i].setVisibility(View.VISIBLE);
                        this.pickers[i].setData(listArr[i]);
                    } else {
                        wheelPickerArr[i].setVisibility(View.GONE);
                    }
                    i = i2;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Selects each given value by content on its wheel and stores it; values past the eighth are
     * ignored, and wheels without a value keep their selection.
     */
    public final void setSelectedValues(String... strArr) {
        int i = 0;
        while (true) {
            WheelPicker[] wheelPickerArr = this.pickers;
            if (i < wheelPickerArr.length) {
                int i2 = i + 1;
                if (i2 <= strArr.length) {
                    wheelPickerArr[i].setSelectedByContent(strArr[i]);
                    this.selectedValues[i] = strArr[i];
                }
                i = i2;
            } else {
                return;
            }
        }
    }
}
