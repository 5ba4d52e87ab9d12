/*
 * A seven-button weekday selector built on LinearLayout, whose whole selection state is
 * selectDays: a string of '0' and '1' where position i belongs to button i (labels S M T W T F S,
 * so index 0 is Sunday). init reads styled attributes or defaults, creates the buttons and posts
 * layoutButtons; onMeasure fills in the width if none was given, lays out once and repaints.
 * updateButtons maps each character to normal or pressed colours and reattaches click listeners.
 * The setSelectDays overloads replace the state from a string or a bitmask, and handleDayClick
 * toggles one day, gated by enabled and limit.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

import java.util.ArrayList;

public class ICMWeekdaysPickerView extends LinearLayout {

    /**
     * Starts with all seven days selected; every method indexes this string by button position.
     */
    public StringBuilder selectDays = new StringBuilder("1111111");

    /**
     * Used only when deselecting a day: with the default 0 a click always toggles, while with
     * limit 1 clearing the last selected day is refused.
     */
    public int limit = 0;
    /**
     * Only handleDayClick reads this; updateButtons still repaints while disabled.
     */
    public boolean enabled = true;

    /**
     * Stays at or below zero when the attribute is missing or is a match_parent or wrap_content
     * constant, and onMeasure then replaces it with the measured width.
     */
    public int width;
    /**
     * Zero means the computed size is used; a positive value applies only when smaller than that
     * size.
     */
    public int buttonSize = 0;
    public int spacing;
    public int textSize;
    public int backgroundColor;
    public int backgroundColorPressed;
    public int labelColor;
    public int labelColorPressed;

    public boolean needsLayout = true;

    public ArrayList dayButtons;

    public interface OnSelectListener {
    }

    public static final int DEFAULT_VALUE = 0;

    public ICMWeekdaysPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public ICMWeekdaysPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMWeekdaysPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Keeps an explicit width from the attributes; only an unset or non-positive one takes the
        // measured value.
        if(this.width <= 0) {
            this.width = this.getMeasuredWidth();
        }

        // The flag limits this call to the first measure pass, though the call posted from init
        // may also run layoutButtons; each run recomputes from the current width.
        if (this.needsLayout) {
            this.layoutButtons();
            this.needsLayout = false;
        }

        updateButtons();
    }


    public final void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // The numeric indices below are positions in this styleable array; a missing entry
            // falls back to the second argument.
            TypedArray a = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmWeekdaysPickerView);
            this.width = a.getLayoutDimension(0, DEFAULT_VALUE);
            this.buttonSize = a.getDimensionPixelSize(4, DEFAULT_VALUE);
            this.spacing = a.getDimensionPixelSize(5, DensityUtils.dpToPx(8.0F));
            this.textSize = a.getDimensionPixelSize(8, DensityUtils.dpToPx(20.0F));
            this.backgroundColor = a.getColor(2, ColorUtils.getColor(R.color.ic_picker_weekday_background_color_normal));
            this.backgroundColorPressed = a.getColor(3, ColorUtils.getColor(R.color.ic_picker_weekday_background_color_pressed));
            this.labelColor = a.getColor(6, ColorUtils.getColor(R.color.ic_picker_weekday_label_color_normal));
            this.labelColorPressed = a.getColor(7, ColorUtils.getColor(R.color.ic_picker_weekday_label_color_pressed));
            a.recycle();
        } else {
            this.spacing = DensityUtils.dpToPx(8.0F);
            this.textSize = DensityUtils.dpToPx(20.0F);
            this.backgroundColor = ColorUtils.getColor(R.color.ic_picker_weekday_background_color_normal);
            this.backgroundColorPressed = ColorUtils.getColor(R.color.ic_picker_weekday_background_color_pressed);
            this.labelColor = ColorUtils.getColor(R.color.ic_picker_weekday_label_color_normal);
            this.labelColorPressed = ColorUtils.getColor(R.color.ic_picker_weekday_label_color_pressed);
        }

        // Raw list holding only ICMTextButton instances, so readers cast on get.
        this.dayButtons = new ArrayList();


        for (int day = 0; day < 7; ++day) {

            ICMTextButton btn = new ICMTextButton(this.getContext());
            // Temporary colour; updateButtons later sets the real one from selectDays.
            btn.setBgColor(ColorUtils.getColor(R.color.ic_picker_weekday_background_color_normal));
            String label = "";
            switch (day) {
                case 0:
                    label = "S";
                    break;
                case 1:
                    label = "M";
                    break;
                case 2:
                    label = "T";
                    break;
                case 3:
                    label = "W";
                    break;
                case 4:
                    label = "T";
                    break;
                case 5:
                    label = "F";
                    break;
                case 6:
                    label = "S";
                    break;
                default:
                    label = "";
            }

            btn.setText(label);
            btn.setButtonShape(1);
            btn.setGravity(Gravity.CENTER);
            this.dayButtons.add(btn);
            this.addView(btn);
        }


        // Deferred so layout runs after the view is attached, not inside the constructor.
        post(this::layoutButtons);
    }

    public final void layoutButtons(){

        // Worked example: width 700 and spacing 16 give a 100 px slot, edgeSpacing 8, button size
        // 84, and a first left margin of (700 - 588 - 96) / 2 = 8.
        int availableWidth = this.width / 7;
        int internalSpacing = this.spacing;
        int edgeSpacing = internalSpacing / 2;
        // edgeSpacing is zero only when spacing is 0 or 1; it then becomes about one twelfth of
        // the slot, e.g. 100 px gives 8.
        if(edgeSpacing == 0) {
            edgeSpacing = (int)((float)availableWidth * 0.083333336F);
        }

        int calculatedSize = availableWidth - internalSpacing;
        int btnSize = calculatedSize;
        if(this.buttonSize > 0 && this.buttonSize < calculatedSize) {
            btnSize = this.buttonSize;
        }

        for(int i = 0; i < this.dayButtons.size(); ++i) {

            ICMTextButton btn = (ICMTextButton)this.dayButtons.get(i);

            this.measureChild(btn, 0, 0);

            btn.setWidth(btnSize);
            btn.setHeight(btnSize);


            LayoutParams params = (LayoutParams)btn.getLayoutParams();
            if(i == 0) {
                params.leftMargin = (this.width - btnSize * 7 - this.spacing * 6) / 2;
            } else {
                // Left and right margins both equal edgeSpacing, so adjacent buttons are about
                // spacing apart.
                params.leftMargin = edgeSpacing;
            }

            params.rightMargin = edgeSpacing;
            btn.setLayoutParams(params);

            btn.refreshLayout();
            // textSize is in pixels and setTextSize expects sp, so it is divided by the system
            // scaled density and rounded: 60 px at density 3 gives 20.
            btn.setTextSize((int) (textSize / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F));
            FontUtils.applyFont(btn, "fonts/GravityBold.otf");

        }

        int paddingVerticalDp = 12;
        int paddingVerticalPx = DensityUtils.dpToPx(paddingVerticalDp);

        this.setPadding(0, paddingVerticalPx, 0, paddingVerticalPx);



        // Repaints so the new sizes show the current selection colours.
        updateButtons();

    }


    // A selected day is not cleared while no more than limit days are selected.
    public static void handleDayClick(ICMWeekdaysPickerView pickerView, int index) {
        if(!pickerView.enabled) {
            return;
        }

        // index must lie in 0 to 6, or charAt throws.
        char dayStatus = pickerView.selectDays.charAt(index);
        boolean isLimitReached = false;
        // Only a click on a selected day is checked; selecting an unselected day always goes
        // through.
        if (dayStatus != '0') {
            int selectedCount = 0;

            for(int i = 0; i < pickerView.selectDays.length(); ++i) {
                if(pickerView.selectDays.charAt(i) == '1') {
                    ++selectedCount;
                }
            }

            // Example: limit 2 with "1000001" selected makes a click on Sunday count 2 <= 2, so
            // the day stays selected and the view only repaints.
            if(selectedCount <= pickerView.limit) {
                isLimitReached = true;
            }
        }

        if(isLimitReached) {
            pickerView.updateButtons();
        } else {
            pickerView.setChecked(index);
            pickerView.updateButtons();
        }


    }

    private void setChecked(int i){
        if(selectDays.charAt(i)=='0'){
            selectDays.setCharAt(i,'1');
        }else {
            selectDays.setCharAt(i,'0');
        }

    }

    public final void updateButtons() {
        for(int i = 0; i < this.dayButtons.size(); ++i) {

            final ICMTextButton dayButton = (ICMTextButton)this.dayButtons.get(i);
            dayButton.setButtonShape(1);
            // '0' means unselected; any other character is painted as selected.
            if(this.selectDays.charAt(i) == '0') {
                dayButton.setBgColor(this.backgroundColor);
                dayButton.setButtonTextColor(this.labelColor);
                dayButton.setTextColorPress(ColorUtils.getColor(R.color.ic_picker_weekday_label_color_normal));
            } else {
                dayButton.setBgColor(this.backgroundColorPressed);
                dayButton.setButtonTextColor(this.labelColorPressed);
                dayButton.setTextColorPress(ColorUtils.getColor(R.color.ic_picker_weekday_label_color_pressed));
            }

            // A fresh listener is attached on every repaint, carrying this picker and the button
            // index.
            dayButton.setOnClickListener(new WeekdayOrDismissClickListener(this,i,0));
        }

    }

    public String getSelectDays(){
        return  selectDays.toString();
    }

    public void setOnSelectListener(ICMWeekdaysPickerView.OnSelectListener callback){
    }

    /**
     * The string must have at least seven characters, since updateButtons reads one per button.
     */
    public void setSelectDays(String allheDay){
        selectDays = new StringBuilder(allheDay);
        updateButtons();
    }

    // Bit 0 is Monday and bit 6 is Sunday; the resulting string starts with Sunday.
    public void setSelectDays(int selectdays){
        // Example: 3 (Monday and Tuesday) gives "11", padded to "0000011", reversed to "1100000",
        // and the last character moved to the front gives "0110000".
        String stringOfBinary = Integer.toBinaryString(selectdays);
        StringBuilder mrsetWeekDay = new StringBuilder(stringOfBinary);
        int oldlen = mrsetWeekDay.length();
        if(oldlen < 7){
            for(int i =0 ;i<7-oldlen;i++){
                mrsetWeekDay.insert(0,"0");
            }
        }else if(oldlen > 7){
            // Negative values and values above 127 have more than seven binary digits and leave
            // the selection unchanged.
            return;
        }
        StringBuilder revers = new StringBuilder(mrsetWeekDay).reverse() ;
        revers.insert(0,revers.charAt(revers.length()-1));
        revers.delete(revers.length()-1,revers.length());
        selectDays = revers;
        updateButtons();
    }

    /**
     * Affects click handling only; the buttons keep their colours.
     */
    public void setEnable(boolean enable){
        this.enabled = enable;
    }

    /**
     * Read by handleDayClick as the count at or below which a selected day cannot be cleared.
     */
    public void setLimit(int num){
        limit = num;
    }


}
