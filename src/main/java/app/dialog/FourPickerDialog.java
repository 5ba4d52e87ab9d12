/*
 * Bottom dialog with up to four wheel pickers, whose selected indices are kept in four int fields.
 * createContentView inflates the layout and has each wheel write its index into its field on
 * selection. setData and setSelected fill and position the wheels, so they need createContentView
 * to have run. notifySelected and getSelected report the four stored indices in wheel order.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public final class FourPickerDialog extends BottomDialog {
    public interface PickerListener {
        void onPicked(int first, int second, int third, int fourth);
    }

    public WheelPicker firstWheel, secondWheel, thirdWheel, fourthWheel;
    public PickerListener listener;
    public int selectedFirst = 0, selectedSecond = 0, selectedThird = 0, selectedFourth = 0;

    public FourPickerDialog(Context context) {
        super(context, null);
    }

    @Override
    public View createContentView(Integer isLightMode) {
        View view = View.inflate(getContext(), R.layout.icm_layout_picker_view_four, null);

        firstWheel = view.findViewById(R.id.wheelpicker_1);
        secondWheel = view.findViewById(R.id.wheelpicker_2);
        thirdWheel = view.findViewById(R.id.wheelpicker_3);
        fourthWheel = view.findViewById(R.id.wheelpicker_4);

        // Each wheel only records its position here; the listener hears nothing until
        // notifySelected is called.
        firstWheel.setOnItemSelectedListener((data, pos) -> selectedFirst = pos);

        secondWheel.setOnItemSelectedListener((data, pos) -> selectedSecond = pos);

        thirdWheel.setOnItemSelectedListener((data, pos) -> selectedThird = pos);

        fourthWheel.setOnItemSelectedListener((data, pos) -> selectedFourth = pos);

        return view;
    }

    /**
     * Does nothing without a listener. Hidden wheels still report their stored index, which stays
     * 0 unless set.
     */
    public final void notifySelected() {
        if (listener != null) listener.onPicked(selectedFirst, selectedSecond, selectedThird, selectedFourth);
    }

    public final void setData(List<List<String>> data) {
        // only ArrayList input is accepted
        data = (ArrayList<List<String>>) data;
        // An empty list changes nothing. Otherwise the list size decides which wheels show: with
        // size 2, wheels one and two are shown and filled, and three and four are hidden. Lists
        // beyond the fourth are ignored.
        if (data.size() > 0) {
            firstWheel.setVisibility(data.size() >= 1 ? View.VISIBLE : View.GONE);
            secondWheel.setVisibility(data.size() >= 2 ? View.VISIBLE : View.GONE);
            thirdWheel.setVisibility(data.size() >= 3 ? View.VISIBLE : View.GONE);
            fourthWheel.setVisibility(data.size() >= 4 ? View.VISIBLE : View.GONE);
            if (data.size() >= 1) firstWheel.setData(data.get(0));
            if (data.size() >= 2) secondWheel.setData(data.get(1));
            if (data.size() >= 3) thirdWheel.setData(data.get(2));
            if (data.size() >= 4) fourthWheel.setData(data.get(3));
        }
    }

    /**
     * Values are applied in wheel order. Fewer than four leaves the rest untouched and extra
     * values are ignored, so setSelected(3, 1) moves only the first two wheels.
     */
    public final void setSelected(int... values) {
        if (values.length >= 1) { selectedFirst = values[0]; firstWheel.setSelectedPosition(selectedFirst, false); }
        if (values.length >= 2) { selectedSecond = values[1]; secondWheel.setSelectedPosition(selectedSecond, false); }
        if (values.length >= 3) { selectedThird = values[2]; thirdWheel.setSelectedPosition(selectedThird, false); }
        if (values.length >= 4) { selectedFourth = values[3]; fourthWheel.setSelectedPosition(selectedFourth, false); }
    }

    /**
     * Returns a new array on each call, so changing it does not touch the stored indices.
     */
    public final int[] getSelected() { return new int[]{selectedFirst, selectedSecond, selectedThird, selectedFourth}; }
}
