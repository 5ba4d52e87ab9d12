/*
 * Shows three wheels in a bottom dialog for choosing a date between a lower bound (minYear,
 * initMonth, initDay) and an upper bound (currentYear, currentMonth, currentDay).
 * createContentView assigns the wheels by fieldOrder and fills them for today. setDateRange and
 * setSelectedDate only store fields, and show() rebuilds the year, month and day lists from those
 * fields and then selects the stored date. getSelectedDate reads the wheels back in the same field
 * order. Range and selection therefore have to be set before show() to take effect on the wheels.
 */
package app.picker;

import app.listeners.SwitchListener;

import app.listeners.DispatchingListener;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.BottomDialog;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A month/day/year (order 1) or year/month/day (order 2) picker. By default
 * the range runs from 100 years before the current year up to today.
 */
public final class DatePicker extends BottomDialog {
    /**
     * Upper bound of the range: show() ends the year list at currentYear and, within that year,
     * ends months at currentMonth and, within that month, days at currentDay.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;

    /**
     * Lower bound of the range: show() starts the year list at minYear and, within that year,
     * starts months at initMonth and, within that month, days at initDay.
     */
    public int minYear;
    public int initMonth;
    public int initDay;

    /**
     * The date show() selects; its year and month also decide which month and day lists show()
     * builds.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    public WheelPicker yearPicker;
    public WheelPicker monthPicker;
    public WheelPicker dayPicker;

    /**
     * 1 puts month, day, year on wheelpicker_1, _2, _3; 2 puts year, month, day. getSelectedDate
     * and setSelectedDate use the same order, and any other value makes getSelectedDate return an
     * empty array and setSelectedDate store nothing.
     */
    public int fieldOrder = 1;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Java runs field initializers only after super() returns, so the view is built here, where
     * fieldOrder is already 1, and replaces whatever contentLayout held before.
     */
    public DatePicker(Context context) {
        super(context, null);
        this.fieldOrder = 1;
        ViewGroup contentLayout = this.contentLayout;
        View contentView = createContentView(null);
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    @Override // app.dialog.BottomDialog
    public final View createContentView(Integer num) {
        View inflate = View.inflate(getContext(), R.layout.icm_layout_date_picker_view, null);
        WheelPicker firstWheel = inflate.findViewById(R.id.wheelpicker_1);
        WheelPicker secondWheel = inflate.findViewById(R.id.wheelpicker_2);
        WheelPicker thirdWheel = inflate.findViewById(R.id.wheelpicker_3);
        if (this.fieldOrder == 1) {
            this.monthPicker = firstWheel;
            this.dayPicker = secondWheel;
            this.yearPicker = thirdWheel;
        } else {
            this.yearPicker = firstWheel;
            this.monthPicker = secondWheel;
            this.dayPicker = thirdWheel;
        }
        // MONTH is counted from 0, hence the +1.
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        this.currentDay = today;
        this.minYear = this.currentYear - 100;
        this.initMonth = this.currentMonth;
        this.initDay = today;
        // This first month list runs from 1 to the current month only, e.g. 1 to 6 in month 6,
        // since the default upper bound is today.
        ArrayList months = new ArrayList();
        this.selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int month = 0; month < this.selectedMonth; month++) {
            months.add("" + (month + 1));
        }
        this.monthPicker.setData(months);
        ArrayList years = new ArrayList();
        this.selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = this.minYear; year <= this.selectedYear; year++) {
            years.add("" + year);
        }
        this.yearPicker.setData(years);
        ArrayList days = new ArrayList();
        // Days 1 to today, for the same reason.
        for (int day = 1; day <= this.currentDay; day++) {
            days.add("" + day);
        }
        this.dayPicker.setData(days);
        Calendar.getInstance().clear();
        // The initial selection is today; setSelectedDate can replace it before show().
        this.selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        this.selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        this.selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        this.yearPicker.setSelectedByContent("" + this.selectedYear);
        this.monthPicker.setSelectedByContent("" + this.selectedMonth);
        this.dayPicker.setSelectedByContent("" + this.selectedDay);
        this.monthPicker.setOnItemSelectedListener(new CallbackDispatcher(this, 20));
        this.yearPicker.setOnItemSelectedListener(new SwitchListener(this, 21));
        this.dayPicker.setOnItemSelectedListener(new DispatchingListener(this, 15));
        return inflate;
    }

    /**
     * Setting day 1 and rolling the day back by one wraps to the last day of the same month
     * without changing month or year, e.g. month 2 gives 29 in a leap year and 28 otherwise; month
     * is 1-based here.
     */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Each value is the wheel's data item at its current position, returned in fieldOrder order,
     * e.g. {"6", "15", year} for order 1.
     */
    public final String[] getSelectedDate() {
        int i = this.fieldOrder;
        if (i == 1) {
            return new String[]{
                    "" + this.monthPicker.getData().get(this.monthPicker.getCurrentItemPosition()),
                    "" + this.dayPicker.getData().get(this.dayPicker.getCurrentItemPosition()),
                    "" + this.yearPicker.getData().get(this.yearPicker.getCurrentItemPosition())
            };
        } else if (i != 2) {
            return new String[0];
        } else {
            return new String[]{
                    "" + this.yearPicker.getData().get(this.yearPicker.getCurrentItemPosition()),
                    "" + this.monthPicker.getData().get(this.monthPicker.getCurrentItemPosition()),
                    "" + this.dayPicker.getData().get(this.dayPicker.getCurrentItemPosition())
            };
        }
    }

    /**
     * minDate is the earliest date and maxDate the latest; only the fields change here, and the
     * wheels are rebuilt on the next show().
     */
    public final void setDateRange(Calendar minDate, Calendar maxDate) {
        this.currentYear = maxDate.get(Calendar.YEAR);
        // Calendar counts months from 0, so a MONTH of 5 is stored as 6.
        this.currentMonth = maxDate.get(Calendar.MONTH) + 1;
        this.currentDay = maxDate.get(Calendar.DAY_OF_MONTH);
        this.minYear = minDate.get(Calendar.YEAR);
        this.initMonth = minDate.get(Calendar.MONTH) + 1;
        this.initDay = minDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fewer than three values are ignored; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException. Only the fields change, and the wheels follow on the next show().
     */
    public final void setSelectedDate(String... values) {
        if (values.length >= 3) {
            int i = this.fieldOrder;
            if (i == 1) {
                this.selectedMonth = Integer.parseInt(values[0]);
                this.selectedDay = Integer.parseInt(values[1]);
                this.selectedYear = Integer.parseInt(values[2]);
            } else if (i == 2) {
                this.selectedYear = Integer.parseInt(values[0]);
                this.selectedMonth = Integer.parseInt(values[1]);
                this.selectedDay = Integer.parseInt(values[2]);
            }
        }
    }

    @Override // app.dialog.BottomDialog
    public final void show() {
        super.show();
        // Years are rebuilt on every show() so a range from setDateRange takes effect.
        ArrayList years = new ArrayList();
        for (int year = this.minYear; year <= this.currentYear; year++) {
            years.add("" + year);
        }
        this.yearPicker.setData(years);
        boolean isMaxMonth = false;
        // Only months up to currentMonth are listed for the last year, e.g. currentMonth 6 gives 1
        // to 6, and only months from initMonth for the first year; any other year gives 1 to 12.
        boolean isMaxYear = this.selectedYear == this.currentYear;
        ArrayList months = new ArrayList();
        // months and days are capped at the maximum date when it is selected
        for (int month = (this.selectedYear == this.minYear ? this.initMonth - 1 : 0); month < (isMaxYear ? this.currentMonth : 12); month++) {
            months.add("" + (month + 1));
        }
        this.monthPicker.setData(months);
        ArrayList days = new ArrayList();
        // isMaxMonth holds only in the last month of the range, where days stop at currentDay
        // instead of the month's length.
        if (this.selectedYear == this.currentYear && this.selectedMonth == this.currentMonth) {
            isMaxMonth = true;
        }
        // Outside the first and final months the day list is the month's full length, e.g. month 2
        // of a non-leap year lists 1 to 28.
        for (int day = (this.selectedYear == this.minYear && this.selectedMonth == this.initMonth ? this.initDay : 1); day <= (isMaxMonth ? this.currentDay : daysInMonth(this.selectedYear, this.selectedMonth)); day++) {
            days.add("" + day);
        }
        this.dayPicker.setData(days);
        // Selection is by content after all three lists are set, because the month and day lists
        // may start at initMonth or initDay rather than 1, so an index would not match the value.
        this.yearPicker.setSelectedByContent("" + this.selectedYear);
        this.monthPicker.setSelectedByContent("" + this.selectedMonth);
        this.dayPicker.setSelectedByContent("" + this.selectedDay);
    }
}
