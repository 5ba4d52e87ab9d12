/*
 * Pairs a day's timestamp with its events. MonthCalendarView reads timeInMillis to place the
 * marker and the list order to pick colors, using at most the first two entries.
 */
package app.calendar;

import calendarmodel.CalendarDayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DayEvents {

    public final List<CalendarDayInfo> events;
    public final long timeInMillis;

    /**
     * Stores the given list itself, not a copy.
     */
    public DayEvents(long time, ArrayList<CalendarDayInfo> events) {
        this.timeInMillis = time;
        this.events = events;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DayEvents that = (DayEvents) obj;
        if (this.timeInMillis != that.timeInMillis) {
            return false;
        }

        return Objects.equals(this.events, that.events);
    }

    @Override
    public int hashCode() {
        int result = this.events != null ? this.events.hashCode() : 0;
        // XOR of the high and low 32 bits folds the long into an int, as Long.hashCode does.
        result = 31 * result + (int) (this.timeInMillis ^ this.timeInMillis >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "Events{" + "events=" + this.events + ", timeInMillis=" + this.timeInMillis + '}';
    }
}
