package calendarmodel;

/**
 * A calendar day marked with a coloured dot: when (ms), the dot colour and the record it stands
 * for.
 */
public class CalendarDayInfo {
    public final int color;
    public final long timeInMillis;
    public final Object data;

    public CalendarDayInfo(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
        this.data = data;
    }
}
