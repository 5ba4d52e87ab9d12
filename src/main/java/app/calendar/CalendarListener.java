/*
 * Callbacks from the calendar. onMonthScrolled receives midnight of the first day of the month now
 * shown.
 */
package app.calendar;

import calendarmodel.CalendarDayInfo;

import java.util.Date;

public interface CalendarListener {
    void onDayEvent(final Date date, CalendarDayInfo eventInfo);

    void onMonthScrolled(Date firstDayOfNewMonth);
}
