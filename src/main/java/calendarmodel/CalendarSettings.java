package calendarmodel;

import android.graphics.Color;

/**
 * The look of a month grid, handed to MonthCalendarView once: colors, text size in px, row height
 * and the draw modes (1 filled circle, 2 outlined circle, 3 dots).
 */
public class CalendarSettings {
    public int defaultTextColor = Color.BLACK;
    public int highlightColor = Color.RED;
    public int outsideTextColor = Color.LTGRAY;
    public int eventColor = Color.GRAY;
    public int selectedCircleColor = Color.LTGRAY;
    public int todayColor = Color.WHITE;
    public int todayCircleColor = Color.GRAY;
    public int textSize = 30;
    public int headerRowHeight;
    public int eventMode = 3;
    public int selectedMode = 1;
    public int todayMode = 1;
    public boolean showOutsideDays = false;
    public boolean loadAdjacentMonths = false;
}
