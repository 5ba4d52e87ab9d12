/*
 * Builds a row of up to three wheel pickers with unit labels for choosing a time, set up by an
 * integer mode read from layout attributes. Mode 1 shows zero-padded 24-hour hours and minutes
 * with unit labels. Mode 2 shows 12-hour hours, minutes and an AM/PM wheel. Any other mode shows
 * 12-hour hours, minutes and seconds. Each wheel's listener copies its chosen item into a
 * selected-value field, and getSelectResult reads those fields back. setSelectValue and setData
 * let callers preset positions or replace the wheel contents.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class ICMTimePickerView extends LinearLayout {
    /**
     * The third wheel holds AM/PM in mode 2 and seconds in the other non-1 modes, and it is hidden
     * in mode 1.
     */
    public WheelPicker hourPicker,minutePicker,secondPicker;
    public TextView hourText,minuteText,secondText;
    /**
     * Extra space that setUnit adds after each label's measured text width; 0 means the measured
     * width of "888" is used instead.
     */
    public int unitPadding;

    /**
     * Current text of each wheel, seeded with the first item in initView and then overwritten by
     * the wheel listeners or by setSelectValue; selectedSecond stays null in mode 1.
     */
    public String selectedHour,selectedMinute,selectedSecond;
    /**
     * Stays 1 when no attributes are given or the attribute is absent; it decides the wheel
     * contents and how many values getSelectResult and setSelectValue handle.
     */
    public int pickerMode = 1;

    public ICMTimePickerView(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The selected fields are assigned directly before the wheels are positioned, so they hold the
     * first items even before any listener callback. Listeners are installed only after the wheels
     * are filled.
     */
    public final void initView(Context context,AttributeSet attrs) {
        View view = View.inflate(context, R.layout.icm_layout_time_picker_view,this);
        hourPicker = view.findViewById(R.id.wheelpicker_1);
        minutePicker = view.findViewById(R.id.wheelpicker_2);
        secondPicker = view.findViewById(R.id.wheelpicker_3);
        hourText = view.findViewById(R.id.tv_hours);
        minuteText = view.findViewById(R.id.tv_min);
        secondText = view.findViewById(R.id.tv_second);

        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.IcmTimePickerView);
            // Reads index 0 of the IcmTimePickerView styleable and falls back to 1 when it is
            // missing.
            pickerMode = typedArray.getInteger(0, 1);
            typedArray.recycle();
        }

        // 24-hour layout with hours "00".."23" and minutes "00".."59", padded to two digits, so 7
        // becomes "07". The third wheel and its label are hidden.
        if(pickerMode == 1){
            secondPicker.setVisibility(GONE);
            hourText.setVisibility(VISIBLE);
            minuteText.setVisibility(VISIBLE);
            secondText.setVisibility(GONE);
            List<String> hourData = new ArrayList<>();
            for(int i = 0; i < 24; i++) {
                if (i < 10) {
                    hourData.add("0" + i);
                } else {
                    hourData.add("" + i);
                }
            }
            List<String> minuteData = new ArrayList<>();
            for(int i = 0; i < 60; i++) {
                if (i < 10) {
                    minuteData.add("0" + i);
                } else {
                    minuteData.add("" + i);
                }
            }
            hourPicker.setData(hourData);
            minutePicker.setData(minuteData);
            // This runs while unitPadding is still 0, so the label padding here uses the width of
            // "888"; a later setUnitPadding needs another setUnit call to take effect.
            setUnit("hours","min");
            selectedHour = hourData.get(0);
            selectedMinute = minuteData.get(0);
            hourPicker.setSelectedByContent(selectedHour);
            minutePicker.setSelectedByContent(selectedMinute);
        }else if(pickerMode == 2){
            hourText.setVisibility(GONE);
            minuteText.setVisibility(GONE);
            secondText.setVisibility(GONE);
            List<String> hourData = new ArrayList<>();
            for(int i = 1; i <= 12; i++) {
                hourData.add(i + "");
            }
            List<String> minuteData = new ArrayList<>();
            for(int i = 0; i < 60; i++) {
                minuteData.add(i + "");
            }

            List<String> periods = new ArrayList<>();
            periods.add("AM");
            periods.add("PM");
            hourPicker.setData(hourData);
            minutePicker.setData(minuteData);
            secondPicker.setData(periods);
            selectedHour = hourData.get(0);
            selectedMinute = minuteData.get(0);
            selectedSecond = periods.get(0);
            hourPicker.setSelectedByContent(selectedHour);
            minutePicker.setSelectedByContent(selectedMinute);
            secondPicker.setSelectedByContent(selectedSecond);
        }else{
            List<String> hourData = new ArrayList<>();
            for(int i = 1; i <= 12; i++) {
                hourData.add(i + "");
            }
            List<String> minuteData = new ArrayList<>();
            for(int i = 0; i < 60; i++) {
                minuteData.add(i + "");
            }
            List<String> secondData = new ArrayList<>();
            for(int i = 0; i < 60; i++) {
                secondData.add(i + "");
            }
            hourPicker.setData(hourData);
            minutePicker.setData(minuteData);
            secondPicker.setData(secondData);
            selectedHour = hourData.get(0);
            selectedMinute = minuteData.get(0);
            selectedSecond = secondData.get(0);
            hourPicker.setSelectedByContent(selectedHour);
            minutePicker.setSelectedByContent(selectedMinute);
            secondPicker.setSelectedByContent(selectedSecond);
        }

        // Each listener keeps its field in step with its wheel by storing the string form of the
        // chosen item.
        hourPicker.setOnItemSelectedListener(new WheelPicker.WheelListener() {
            @Override
            public void onPickerChanged(Object item, int position) {
                selectedHour = item.toString();
            }
        });
        minutePicker.setOnItemSelectedListener(new WheelPicker.WheelListener() {
            @Override
            public void onPickerChanged(Object obj, int position) {
                selectedMinute = obj.toString();
            }
        });
        secondPicker.setOnItemSelectedListener(new WheelPicker.WheelListener() {
            @Override
            public void onPickerChanged(Object obj, int position) {
                selectedSecond = obj.toString();
            }
        });
    }

    /**
     * Returns two values in mode 1 and three in every other mode, e.g. {"08","30"} or
     * {"8","30","PM"}. These are whatever the fields hold, including values set by setSelectValue
     * whether or not a wheel item matched them.
     */
    public String[] getSelectResult(){
        if(pickerMode == 1){
            return new String[]{selectedHour,selectedMinute};
        }else{
            return new String[]{selectedHour,selectedMinute,selectedSecond};
        }
    }

    /**
     * Replaces the wheel contents and shows one wheel with its label per list. Zero lists, or more
     * than three, leave the view unchanged. The selected fields and pickerMode are not touched, so
     * getSelectResult keeps reporting earlier values until a wheel reports a new selection.
     */
    @SafeVarargs
    public final void setData(List<String>... datas) {
        if (datas == null || datas.length <= 0) {
            return;
        }

        if (datas.length == 1) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(GONE);
            secondPicker.setVisibility(GONE);

            hourText.setVisibility(VISIBLE);
            minuteText.setVisibility(GONE);
            secondText.setVisibility(GONE);

            hourPicker.setData(datas[0]);
        } else if (datas.length == 2) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            secondPicker.setVisibility(GONE);

            hourText.setVisibility(VISIBLE);
            minuteText.setVisibility(VISIBLE);
            secondText.setVisibility(GONE);

            hourPicker.setData(datas[0]);
            minutePicker.setData(datas[1]);
        } else if (datas.length == 3) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            secondPicker.setVisibility(VISIBLE);


            hourText.setVisibility(VISIBLE);
            minuteText.setVisibility(VISIBLE);
            secondText.setVisibility(VISIBLE);

            hourPicker.setData(datas[0]);
            minutePicker.setData(datas[1]);
            secondPicker.setData(datas[2]);
        }
    }

    /**
     * Presets selections only when the count matches the mode: two for mode 1, three otherwise.
     * Null or any other count is ignored. Values are matched against wheel items as text, so mode
     * 1 needs "07" rather than "7".
     */
    public void setSelectValue(String... values) {
        if(pickerMode == 1){
            if (values != null && values.length == 2) {
                selectedHour = values[0];
                selectedMinute = values[1];
                hourPicker.setSelectedByContent(selectedHour);
                minutePicker.setSelectedByContent(selectedMinute);
            }
        }else{
            if (values != null && values.length == 3) {
                selectedHour = values[0];
                selectedMinute = values[1];
                selectedSecond = values[2];
                hourPicker.setSelectedByContent(selectedHour);
                minutePicker.setSelectedByContent(selectedMinute);
                secondPicker.setSelectedByContent(selectedSecond);
            }
        }
    }

    /**
     * Applies one to three labels in hour, minute, second order; more than three does nothing.
     */
    public void setUnit(String... units) {
        if (units == null || units.length <= 0) {
            return;
        }

        // Left padding is the label's text width plus either unitPadding or the width of "888".
        // For example, a 30 px label with a 40 px "888" gets 70 px on the left, and every label
        // also gets 4 dp at the bottom.
        int padding = unitPadding == 0 ? (int) hourText.getPaint().measureText("888") : unitPadding;
        int dp4 = DensityUtils.dpToPx(4.0F);

        if (units.length == 1) {
            hourText.setText(units[0]);
            hourText.setPadding((int) (hourText.getPaint().measureText(units[0]) + padding), 0, 0, dp4);
        } else if (units.length == 2) {
            hourText.setText(units[0]);
            minuteText.setText(units[1]);
            hourText.setPadding((int) (hourText.getPaint().measureText(units[0]) + padding), 0, 0, dp4);
            minuteText.setPadding((int) (minuteText.getPaint().measureText(units[1]) + padding), 0, 0, dp4);
        } else if (units.length == 3) {
            hourText.setText(units[0]);
            minuteText.setText(units[1]);
            secondText.setText(units[2]);
            hourText.setPadding((int) (hourText.getPaint().measureText(units[0]) + padding), 0, 0, dp4);
            minuteText.setPadding((int) (minuteText.getPaint().measureText(units[1]) + padding), 0, 0, dp4);
            secondText.setPadding((int) (secondText.getPaint().measureText(units[2]) + padding), 0, 0, dp4);
        }
    }

    /**
     * Changes only the first label's text; its padding stays as the last setUnit call computed it.
     */
    public void setUnitLeft(String unit) {
        if (hourText == null) {
            return;
        }
        hourText.setText(unit);
    }

    /**
     * Takes effect only on the next setUnit call, because existing label padding is not
     * recomputed.
     */
    public void setUnitPadding(int padding) {
        unitPadding = padding;
    }

    public void setUnitRight(String unit) {

        if (minuteText == null) {
            return;
        }
        minuteText.setText(unit);
    }

    public void setOnItemSelectedListener(ICMTimePickerView.OnItemSelectedListener onItemSelectedListener){

    }

    public interface OnItemSelectedListener{
    }
}
