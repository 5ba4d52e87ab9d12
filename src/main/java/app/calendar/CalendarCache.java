/*
 * Holds the calendar's event lookups: lists of DayEvents keyed by month and single day info keyed
 * by day, plus builders for both key strings. MonthCalendarView reads eventsByMonth.
 */
package app.calendar;

import calendarmodel.CalendarDayInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class CalendarCache {

    public final HashMap<String, List<DayEvents>> eventsByMonth = new HashMap<>();
    public final HashMap<String, CalendarDayInfo> eventByDay = new HashMap<>();
    public final Calendar calendar;

    public CalendarCache(Calendar calendar) {
        this.calendar = calendar;
    }

    public static String getDayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.MONTH is zero-based, so January yields "year_0". drawEvents builds this same key
     * inline, so both formats must change together.
     */
    public static String monthKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH);
    }
}
