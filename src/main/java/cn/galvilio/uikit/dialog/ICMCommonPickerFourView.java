package cn.galvilio.uikit.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.uikit.wheelpicker.WheelPicker;

/**
 * Up to four wheels side by side, one per list given to {@link #setData}. Selections are read and
 * set as wheel positions; every change tells the listener the positions of the first three wheels.
 */
public class ICMCommonPickerFourView extends LinearLayout {

    /** Told the positions of the first three wheels after each change. */
    public interface PickerListener {
        void onValueChanged(int value1, int value2, int value3);
    }

    private final WheelPicker[] wheels = new WheelPicker[4];
    private PickerListener listener;
    /** position last picked on a wheel */
    public int selectedIndex;

    public ICMCommonPickerFourView(Context context) {
        this(context, null);
    }

    public ICMCommonPickerFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelPicker(context);
            wheels[i].setOnItemSelectedListener((data, position) -> {
                selectedIndex = position;
                updateSelection();
            });
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** One wheel per list (at most four); wheels without a list are hidden. */
    public void setData(List<? extends List<String>> lists) {
        for (int i = 0; i < wheels.length; i++) {
            boolean used = lists != null && i < lists.size();
            wheels[i].setVisibility(used ? View.VISIBLE : View.GONE);
            wheels[i].setData(used ? lists.get(i) : new ArrayList<String>());
        }
    }

    public void setOnSelectChangeListener(PickerListener listener) {
        this.listener = listener;
    }

    /** Moves each wheel to the given position, first wheel first. */
    public void setSelectValue(int... positions) {
        for (int i = 0; i < positions.length && i < wheels.length; i++) {
            List data = wheels[i].getData();
            if (positions[i] >= 0 && positions[i] < data.size()) {
                wheels[i].setSelectedByContent(data.get(positions[i]));
            }
        }
    }

    /** Selects a "minutes:seconds" duration on the first (minutes) and third (seconds) wheels. */
    public void setSelectValue(String duration) {
        if (duration == null || !duration.contains(":")) {
            return;
        }
        String[] parts = duration.split(":");
        wheels[0].setSelectedByContent(String.valueOf(Integer.parseInt(parts[0].trim())));
        wheels[2].setSelectedByContent(String.valueOf(Integer.parseInt(parts[1].trim())));
        updateSelection();
    }

    /** @return the position of each of the four wheels */
    public int[] getSelectResult() {
        int[] result = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            result[i] = wheels[i].getCurrentItemPosition();
        }
        return result;
    }

    /** Tells the listener the current positions of the first three wheels. */
    public void updateSelection() {
        if (listener != null) {
            listener.onValueChanged(wheels[0].getCurrentItemPosition(), wheels[1].getCurrentItemPosition(),
                    wheels[2].getCurrentItemPosition());
        }
    }
}
