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

    /**
     * Month is zero-based, so January is 0; uses dashes, unlike monthKey.
     */
    public static String getDayKey(Calendar calendar) {
        return calendar.get(1) + "-" + calendar.get(2) + "-" + calendar.get(5);
    }

    /**
     * Same year_month format drawEvents uses for its lookup.
     */
    public static String monthKey(Calendar calendar) {
        return calendar.get(1) + "_" + calendar.get(2);
    }
}
