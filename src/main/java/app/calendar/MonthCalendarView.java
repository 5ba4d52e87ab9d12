/*
 * Draws a paged month calendar onto a Canvas supplied by the host. drawMonth lays out a header row
 * of weekday labels and six week rows of day numbers, circles the selected day and today, and
 * calls drawEvents to add markers for days stored in CalendarCache under the month's key. Paging
 * is tracked as monthOffset pages away from currentDate's month, with scrollPosition.x equal to
 * monthOffset times pageWidth. scrollToPreviousMonth and scrollToNextMonth move one page, may
 * reset to the adjacent month, and report the shown month to the listener. One Paint is shared by
 * every draw helper, so each helper sets style and color before drawing.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import calendarmodel.CalendarDayInfo;
import calendarmodel.CalendarSettings;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

import color.ColorUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util2.AppUtil;

public final class MonthCalendarView {

    public final Locale locale;
    public final TimeZone timeZone;
    /**
     * drawEvents looks up month lists here with the same "year_month" key that
     * CalendarCache.monthKey builds.
     */
    public final CalendarCache eventCache;
    /**
     * Shared by all drawing methods and changed on every call, so no style, color or stroke width
     * can be assumed to survive a helper call.
     */
    public Paint paint = new Paint();
    /**
     * Receives the bounds of "31" in the constructor, which sets textHeight from them.
     */
    public final Rect textBounds;
    public VelocityTracker velocityTracker = null;
    public final OverScroller scroller;
    /**
     * Scratch calendar that drawMonth moves one month back to learn the previous month's length.
     */
    public Calendar previousMonthCalendar;
    public Calendar todayCalendar;
    public Calendar selectedCalendar;
    public Calendar scrollCalendar;
    /**
     * Reloaded for every event in drawEvents. Its DAY_OF_WEEK picks the column and its
     * WEEK_OF_MONTH the row.
     */
    public Calendar eventCalendar;
    public String[] weekDayLabels;
    public CalendarListener listener;
    public boolean isRightToLeft = false;
    /**
     * Pages scrolled away from currentDate's month. The two scroll methods step it by one, and
     * resetToDate sets it back to 0. getMonthOffset turns it into a month count.
     */
    public int monthOffset;
    public int lastOffset;
    public float dragX;
    public int scrollOffset;
    /**
     * Its x is added to every column position, along with the draw offset and minus scrollOffset.
     * A month drawn with offset equal to pageWidth therefore appears one page to the side.
     */
    public final PointF scrollPosition = new PointF();
    public long scrollStartTime;
    public int columnWidth;
    public int leftPadding;
    /**
     * Baseline y of the header row. Day rows follow at multiples of rowHeight below it.
     */
    public int paddingTop = 40;
    public int rowHeight;
    public int headerRowHeight;

    public float dotSpacing;
    public float dotRadius;
    public int todayColor = Color.WHITE;
    public int highlightColor = Color.RED;
    public int weekHeaderColor = Color.GRAY;
    public int defaultTextColor;
    public int selectedTextColor;
    public int eventColor;
    public int selectedCircleColor;
    public int todayCircleColor;
    public int outsideTextColor;

    /**
     * Event marker style. 1 and 2 draw a filled or outlined circle plus the day number in the
     * first event's color, and 3 (the default) draws dots below the number.
     */
    public int eventMode = 3;
    public int selectedMode = 1;
    public int todayMode = 1;

    public float circleRadius;
    public float strokeWidth;
    /**
     * Three times the measured height of "31". drawDayCircle raises circles by a sixth of this,
     * about half a digit, so they center on the text.
     */
    public int textHeight;

    public int textSize = 30;
    /**
     * Calendar.DAY_OF_WEEK value of the leftmost column. 2 is Calendar.MONDAY.
     */
    public int firstDayOfWeek = 2;

    public boolean shortWeekNames = false;
    public boolean showWeekHeader = true;
    /**
     * When true, today and the selected day also get event markers, with dots pushed lower.
     * Otherwise those two days show only their circle.
     */
    public boolean highlightAllDays = false;
    public boolean showOutsideDays = false;
    /**
     * When set, each month scroll resets the view around the adjacent month instead of keeping a
     * page offset.
     */
    public boolean loadAdjacentMonths = false;
    public boolean swipeEnabled = true;
    public boolean showYearInCurrentMonthOnly = false;
    public boolean isScrolling;
    public boolean isFlinging;
    public int scrollState = 1;
    public int pageWidth;
    public int flingThreshold;
    public int touchSlop;
    public int maxFlingVelocity;
    public int paddingLeft = 40;
    public Date currentDate = new Date();
    public float density = 1.0F;
    /**
     * drawMonth and drawEvents skip any cell whose y reaches this value. The constructor sets it
     * far beyond any screen height.
     */
    public float clipBottom = 0.0F;

    /**
     * Copies colors and modes from settings, prepares five calendars with minimalDaysInFirstWeek
     * 1, configures the shared Paint and derives sizes from the display density. With a null
     * context, density stays 1, and flingThreshold, maxFlingVelocity and strokeWidth stay 0.
     */
    public MonthCalendarView(Paint paint, OverScroller scroller, Rect textBounds, CalendarSettings settings, Context context,
                      int pageWidth, int touchSlop, int leftPadding, VelocityTracker velocityTracker,
                      int cornerRadius, CalendarCache eventCache, Locale locale, TimeZone timeZone) {
        new Paint();
        Typeface headerTextTypeFace = FontUtils.getTypeface("fonts/GravityNormal.otf");

        this.paint = paint;
        this.scroller = scroller;
        this.textBounds = textBounds;
        this.velocityTracker = velocityTracker;
        this.eventCache = eventCache;
        this.locale = locale;
        this.timeZone = timeZone;
        this.defaultTextColor = settings.defaultTextColor;
        this.highlightColor = settings.highlightColor;
        this.outsideTextColor = settings.outsideTextColor;
        this.eventColor = settings.eventColor;
        this.selectedCircleColor = settings.selectedCircleColor;
        this.selectedTextColor = settings.defaultTextColor;
        this.todayColor = settings.todayColor;
        this.todayCircleColor = settings.todayCircleColor;
        this.textSize = settings.textSize;
        this.headerRowHeight = settings.headerRowHeight;
        this.eventMode = settings.eventMode;
        this.showOutsideDays = settings.showOutsideDays;
        this.selectedMode = settings.selectedMode;
        this.todayMode = settings.todayMode;
        this.loadAdjacentMonths = settings.loadAdjacentMonths;
        this.weekHeaderColor = ColorUtils.getColor(R.color.grey_500);
        this.selectedCalendar = Calendar.getInstance(timeZone, locale);
        this.todayCalendar = Calendar.getInstance(timeZone, locale);
        this.scrollCalendar = Calendar.getInstance(timeZone, locale);
        this.eventCalendar = Calendar.getInstance(timeZone, locale);
        this.previousMonthCalendar = Calendar.getInstance(timeZone, locale);
        // With one minimal day, the week holding day 1 is week 1. WEEK_OF_MONTH in drawEvents then
        // matches row 1 of drawMonth, directly under the header.
        this.eventCalendar.setMinimalDaysInFirstWeek(1);
        this.scrollCalendar.setMinimalDaysInFirstWeek(1);
        this.todayCalendar.setMinimalDaysInFirstWeek(1);
        this.selectedCalendar.setMinimalDaysInFirstWeek(1);
        this.previousMonthCalendar.setMinimalDaysInFirstWeek(1);
        // Must run after the calendars above exist, because it sets the first day of week on each
        // of them.
        setFirstDayOfWeek(this.firstDayOfWeek);
        updateWeekDayLabels(false);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(headerTextTypeFace);
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(this.defaultTextColor);
        this.paint.getTextBounds("31", 0, "31".length(), this.textBounds);
        // Example: if "31" measures 20 px tall, textHeight is 60 and circles are raised 10 px.
        this.textHeight = this.textBounds.height() * 3;
        this.textBounds.width();
        this.todayCalendar.setTime(new Date());
        clearTimeOfDay(this.todayCalendar);
        this.selectedCalendar.setTime(this.currentDate);
        // monthOffset is still 0 here, so scrollCalendar lands on day 1 of currentDate's month.
        setToMonthStart(this.scrollCalendar, this.currentDate, -this.monthOffset, 0);
        if (context != null) {
            this.density = context.getResources().getDisplayMetrics().density;
            ViewConfiguration config = ViewConfiguration.get(context);
            // 400 dp converted to pixels, e.g. 800 at density 2.
            this.flingThreshold = (int) (this.density * 400.0F);
            this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
            this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F, context.getResources().getDisplayMetrics());
        }
        // Event dot sizes in pixels. At density 2, dots have radius 5 and sit 7 apart.
        this.dotSpacing = this.density * 3.5F;
        this.dotRadius = this.density * 2.5F;
        this.clipBottom = 2.14748365E9F;
    }

    /**
     * Moves calendar to midnight of day 1 of the month lying monthOffset + addMonth months from
     * currentDate. Adding months may first clamp a day 31 to the target month's last day, and
     * setting day 1 afterwards makes that clamp harmless.
     */
    public static void setToMonthStart(Calendar calendar, Date currentDate, int monthOffset, int addMonth) {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, monthOffset + addMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Truncates to midnight in the calendar's own time zone and keeps the date.
     */
    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Mode 2 draws an outlined circle, any other mode a filled one. */
    public final void drawDayCircle(Canvas canvas, float x, float y, int selectedMode, int color) {
        Paint paint = this.paint;
        // Restored below so an outlined circle's stroke width does not carry over to later text.
        // The style is left as FILL in both modes.
        float prevStrokeWidth = paint.getStrokeWidth();
        if (selectedMode == 2) {
            paint.setStrokeWidth(this.strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(color);
        canvas.drawCircle(x, y - this.textHeight / 6, this.circleRadius * 1.0F, paint);
        paint.setStrokeWidth(prevStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Mode 3 draws a small dot, mode 2 an outlined circle, mode 1 a filled circle. */
    public final void drawEventCircle(Canvas canvas, float x, float y, int color) {
        Paint paint = this.paint;
        paint.setColor(color);
        // Modes 1 and 2 go through drawDayCircle, which raises the circle to the text. Mode 3 puts
        // the dot exactly at (x, y). Any other mode draws nothing.
        int type = this.eventMode;
        if (type == 3) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, this.dotRadius, paint);
        } else if (type == 2) {
            paint.setStyle(Paint.Style.STROKE);
            drawDayCircle(canvas, x, y, 2, color);
        } else if (type == 1) {
            drawDayCircle(canvas, x, y, 1, color);
        }
    }

    /**
     * Draws markers for each DayEvents listed under monthCalendar's month key; a month with no
     * list draws nothing. Each entry's timestamp gives its column, as the day of week relative to
     * firstDayOfWeek, mirrored for right-to-left. It also gives its row, as WEEK_OF_MONTH. The x
     * formula matches drawMonth, so markers line up with the day numbers.
     */
    public final void drawEvents(Canvas canvas, Calendar monthCalendar, int offset) {
        int skipCount;

        int p = monthCalendar.get(Calendar.MONTH);
        int p2 = monthCalendar.get(Calendar.YEAR);
        List<DayEvents> eventsForMonth = this.eventCache.eventsByMonth.get(p2 + "_" + p);
        // isCurrentMonth compares the month only; today's year is checked per event below.
        boolean isCurrentMonth = p == this.todayCalendar.get(Calendar.MONTH);
        boolean isSelectedMonth = p == this.selectedCalendar.get(Calendar.MONTH) && p2 == this.selectedCalendar.get(Calendar.YEAR);
        int todayDay = this.todayCalendar.get(Calendar.DAY_OF_MONTH);
        int todayYear = this.todayCalendar.get(Calendar.YEAR);
        int selectedDay = this.selectedCalendar.get(Calendar.DAY_OF_MONTH);
        float radius = this.circleRadius / 2.0F;
        if (eventsForMonth != null) {
            for (int x = 0; x < eventsForMonth.size(); x++) {
                DayEvents dayEvents = eventsForMonth.get(x);
                long timeInMillis = dayEvents.timeInMillis;
                this.eventCalendar.setTimeInMillis(timeInMillis);
                // Example: a Sunday (1) with Monday first (2) gives -1, which wraps to column 6.
                int xSlot = this.eventCalendar.get(Calendar.DAY_OF_WEEK) - this.firstDayOfWeek;
                if (xSlot < 0) {
                    xSlot += 7;
                }
                if (this.isRightToLeft) {
                    xSlot = 6 - xSlot;
                }
                int weekIndex = this.eventCalendar.get(Calendar.WEEK_OF_MONTH);
                float xPosition = columnWidth * xSlot + paddingLeft + leftPadding + scrollPosition.x + offset - scrollOffset;
                // WEEK_OF_MONTH starts at 1, so the first week lands one row below the header at
                // paddingTop.
                float yPosition = weekIndex * this.rowHeight + this.paddingTop;
                if (!(yPosition >= this.clipBottom)) {
                    int dayOfMonth = this.eventCalendar.get(Calendar.DAY_OF_MONTH);
                    int yearOfDay = this.eventCalendar.get(Calendar.YEAR);
                    boolean isCurrentDayEvent = isCurrentMonth && todayDay == dayOfMonth && yearOfDay == todayYear;
                    boolean isSelectedDayEvent = isSelectedMonth && selectedDay == dayOfMonth;
                    // Today and the selected day keep only their circle unless highlightAllDays is
                    // set.
                    if (this.highlightAllDays || (!isCurrentDayEvent && !isSelectedDayEvent)) {
                        int type = this.eventMode;
                        Paint eventPaint = this.paint;
                        List<CalendarDayInfo> events = dayEvents.events;
                        if (type == 1 || type == 2) {
                            if (!events.isEmpty()) {
                                CalendarDayInfo dayInfo = events.get(0);
                                drawEventCircle(canvas, xPosition, yPosition, dayInfo.color);
                                eventPaint.setStyle(Paint.Style.FILL);
                                eventPaint.setColor(dayInfo.color);
                                // On the selected day the number uses todayColor, the same text
                                // color drawMonth gives that day.
                                if (isSelectedDayEvent) {
                                    eventPaint.setColor(todayColor);
                                }
                                canvas.drawText(String.valueOf(dayOfMonth), xPosition, yPosition, eventPaint);
                            }
                        } else {
                            // Dots sit half a circleRadius below the baseline, and a further half
                            // lower when the day also carries its circle.
                            float dotY = yPosition + radius;
                            if (this.highlightAllDays && (isCurrentDayEvent || isSelectedDayEvent)) {
                                dotY += radius;
                            }
                            if (events.size() >= 3) {
                                // Two dots followed by a plus sign for three or more events
                                skipCount = 0;
                                // count steps through -2, 0 and 2. The first two events get dots
                                // at x - 2*dotSpacing and at x, and the plus sign goes at x +
                                // 2*dotSpacing. Only the first two colors are used.
                                int count = -2;
                                while (skipCount < 3) {
                                    CalendarDayInfo dayInfo2 = events.get(skipCount);
                                    float dotX = (this.dotSpacing * count) + xPosition;
                                    if (skipCount != 2) {
                                        drawEventCircle(canvas, dotX, dotY, dayInfo2.color);
                                    } else {
                                        eventPaint.setColor(eventColor);
                                        eventPaint.setStrokeWidth(this.strokeWidth);
                                        canvas.drawLine(dotX - this.dotRadius, dotY, this.dotRadius + dotX, dotY, eventPaint);
                                        canvas.drawLine(dotX, dotY - this.dotRadius, dotX, dotY + this.dotRadius, eventPaint);
                                        // Stroke width 0 draws hairlines for whatever is drawn
                                        // next.
                                        eventPaint.setStrokeWidth(0.0F);
                                    }
                                    skipCount++;
                                    count += 2;
                                }
                            } else if (events.size() == 2) {
                                // Two events get dots one dotSpacing either side of the column
                                // center. An empty list draws nothing.
                                drawEventCircle(canvas, xPosition + ((float) (-1) * this.dotSpacing), dotY, events.get(0).color);
                                drawEventCircle(canvas, xPosition + ((float) 1 * this.dotSpacing), dotY, events.get(1).color);
                            } else if (events.size() == 1) {
                                drawEventCircle(canvas, xPosition, dotY, events.get(0).color);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one month page: the weekday header, the month's day numbers, leading and trailing days
     * of neighboring months when showOutsideDays is set, and circles for the selected day and
     * today. calendar should be on day 1, because its DAY_OF_WEEK decides where day 1 falls.
     * offset shifts the whole page horizontally.
     */
    public final void drawMonth(Canvas canvas, Calendar calendar, int offset) {
        int firstSlot = 0;
        drawEvents(canvas, calendar, offset);
        // Column of day 1. Example: day 1 on a Wednesday (4) with Monday first (2) gives column 2.
        int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - this.firstDayOfWeek;
        if (startDayOfWeek < 0) {
            startDayOfWeek += 7;
        }
        boolean isCurrentMonth = calendar.get(Calendar.MONTH) == this.todayCalendar.get(Calendar.MONTH);
        boolean isCurrentYear = calendar.get(Calendar.YEAR) == this.todayCalendar.get(Calendar.YEAR);
        boolean isSelectedMonth = calendar.get(Calendar.MONTH) == this.selectedCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == this.selectedCalendar.get(Calendar.YEAR);

        int todayDay = this.todayCalendar.get(Calendar.DAY_OF_MONTH);
        // 5 is Calendar.DAY_OF_MONTH, so this is the month's length.
        int numDaysInMonth = calendar.getActualMaximum(5);
        // Copied by millis, then moved back a month to size the leading outside days.
        this.previousMonthCalendar.setTimeInMillis(calendar.getTimeInMillis());
        this.previousMonthCalendar.add(Calendar.MONTH, -1);
        int numDaysInPrevMonth = this.previousMonthCalendar.getActualMaximum(5);

        // The loop walks column by column. ySlot is the on-screen column that sets x, firstSlot is
        // the row that sets y, and xSlot is the weekday index used for labels and numbers.
        // Right-to-left starts xSlot at 6 and counts down, so the first weekday appears in the
        // rightmost column.
        int xSlot = this.isRightToLeft ? 6 : 0;
        int ySlot = 0;

        // Row 0 holds the week day labels, the following rows the days of the month
        while (ySlot <= 6) {
            // After the header and six day rows of one column, move to the next column.
            if (firstSlot == 7) {
                xSlot = this.isRightToLeft ? xSlot - 1 : xSlot + 1;
                ySlot++;
                firstSlot = 0;
            }

            // Stops once all seven columns are drawn.
            if (ySlot != this.weekDayLabels.length) {
                float xPosition = columnWidth * ySlot + paddingLeft + leftPadding + scrollPosition.x + offset - scrollOffset;
                float yPosition = this.rowHeight * firstSlot + this.paddingTop;

                if (!(yPosition >= this.clipBottom)) {
                    Paint paint = this.paint;
                    if (firstSlot == 0) {
                        if (this.showWeekHeader) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(this.weekHeaderColor);
                            // Labels are stored Sunday first. With Monday first (2), column 0 maps
                            // to (0 + 2 - 1) % 7 = 1, Monday's label.
                            canvas.drawText(this.weekDayLabels[(xSlot + this.firstDayOfWeek - 1) % 7], xPosition, this.paddingTop, paint);
                            paint.setColor(this.defaultTextColor);
                        }
                    } else {
                        // Day number for this cell, which may fall outside the month. Continuing
                        // the Wednesday example, row 1 column 0 gives 0 + 0 + 1 - 2 = -1.
                        int wrappedDayNumber = ((firstSlot - 1) * 7 + xSlot + 1) - startDayOfWeek;

                        int color = this.defaultTextColor;
                        // The selected day takes precedence when it is also today. It uses
                        // todayMode and todayCircleColor, while today uses selectedMode and
                        // selectedCircleColor.
                        if (this.selectedCalendar.get(Calendar.DAY_OF_MONTH) == wrappedDayNumber && isSelectedMonth) {
                            drawDayCircle(canvas, xPosition, yPosition, this.todayMode, this.todayCircleColor);
                            color = todayColor;
                        } else if (isCurrentYear && isCurrentMonth && todayDay == wrappedDayNumber) {
                            drawDayCircle(canvas, xPosition, yPosition, this.selectedMode, this.selectedCircleColor);
                            color = this.selectedTextColor;
                        }

                        // Leading cells show the previous month's tail: -1 after a 31-day month
                        // shows 30.
                        if (wrappedDayNumber <= 0) {
                            if (this.showOutsideDays) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(this.outsideTextColor);
                                canvas.drawText(String.valueOf(wrappedDayNumber + numDaysInPrevMonth), xPosition, yPosition, paint);
                            }
                        } else if (wrappedDayNumber > numDaysInMonth) {
                            if (this.showOutsideDays) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(this.outsideTextColor);
                                canvas.drawText(String.valueOf(wrappedDayNumber - numDaysInMonth), xPosition, yPosition, paint);
                            }
                        } else {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(color);
                            canvas.drawText(String.valueOf(wrappedDayNumber), xPosition, yPosition, paint);
                        }

                    }
                }
                firstSlot++;
            } else {
                break;
            }
        }

        this.drawEvents(canvas, calendar, offset);
    }

    /**
     * Builds a fresh calendar so no shared field is disturbed. Example: a currentDate mid-month
     * with getMonthOffset 1 gives midnight of day 1 of the following month.
     */
    public final Date getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance(this.timeZone, this.locale);
        calendar.setTime(this.currentDate);
        calendar.add(Calendar.MONTH, this.getMonthOffset());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        clearTimeOfDay(calendar);
        return calendar.getTime();
    }

    /**
     * In left-to-right mode the sign flips, so monthOffset -1 yields +1 month.
     */
    public final int getMonthOffset() {
        return this.isRightToLeft ? this.monthOffset : -this.monthOffset;
    }

    /**
     * Animates from scrollPosition.x toward page monthOffset. The duration is 700 ms per full page
     * of distance, so half a page takes 350 ms.
     */
    public final void smoothScrollToCurrentMonth() {
        float targetX = (float) (this.monthOffset * this.pageWidth);
        float currentX = this.scrollPosition.x;
        this.scroller.startScroll(
                (int) currentX,
                0,
                (int) (targetX - currentX),
                0,
                (int) (((float) Math.abs((int) (targetX - currentX))) / (float) this.pageWidth * 700.0F));
    }

    /**
     * Steps one page back and sets scrollPosition there without animation. With
     * loadAdjacentMonths, resetToDate re-anchors on day 1 of the month after the selected one and
     * zeroes monthOffset again. The listener then receives the first day of the month
     * getFirstDayOfMonth now reports.
     */
    public final void scrollToPreviousMonth() {
        this.monthOffset--;
        int previousOffset = this.monthOffset;
        PointF point = this.scrollPosition;
        point.x = (float) (previousOffset * this.pageWidth);
        if (this.loadAdjacentMonths) {
            setToMonthStart(this.scrollCalendar, this.selectedCalendar.getTime(), 0, 1);
            this.resetToDate(this.scrollCalendar.getTime());
        }

        if (this.listener != null) {
            this.listener.onMonthScrolled(this.getFirstDayOfMonth());
        }

    }

    /**
     * Mirror of scrollToPreviousMonth: one page forward and, with loadAdjacentMonths, a reset to
     * day 1 of the month before the selected one.
     */
    public final void scrollToNextMonth() {
        ++this.monthOffset;
        int nextOffset = this.monthOffset;
        PointF point = this.scrollPosition;
        point.x = (float) (nextOffset * this.pageWidth);
        if (this.loadAdjacentMonths) {
            setToMonthStart(this.scrollCalendar, this.selectedCalendar.getTime(), 0, -1);
            this.resetToDate(this.scrollCalendar.getTime());
        }

        if (this.listener != null) {
            this.listener.onMonthScrolled(this.getFirstDayOfMonth());
        }

    }

    /**
     * Makes date the new anchor. It clears drag and page offset, restarts the scroller at 0 with
     * zero distance, and copies the date so later changes to the caller's Date do not move the
     * view. It then selects that day at midnight and reads today again from the clock.
     */
    public final void resetToDate(Date date) {
        this.dragX = 0.0F;
        this.monthOffset = 0;
        this.scrollPosition.x = 0.0F;
        this.scroller.startScroll(0, 0, 0, 0);
        this.currentDate = new Date(date.getTime());
        this.selectedCalendar.setTime(this.currentDate);
        this.todayCalendar = Calendar.getInstance(this.timeZone, this.locale);
        clearTimeOfDay(this.selectedCalendar);
    }

    /**
     * Accepts Calendar.SUNDAY (1) through Calendar.SATURDAY (7) and applies it to all five
     * calendars, so WEEK_OF_MONTH and the column math agree. Any other value throws
     * IllegalArgumentException before anything changes.
     */
    public final void setFirstDayOfWeek(int day) {
        if (day >= 1 && day <= 7) {
            this.firstDayOfWeek = day;
            this.updateWeekDayLabels(this.shortWeekNames);
            this.eventCalendar.setFirstDayOfWeek(day);
            this.scrollCalendar.setFirstDayOfWeek(day);
            this.todayCalendar.setFirstDayOfWeek(day);
            this.selectedCalendar.setFirstDayOfWeek(day);
            this.previousMonthCalendar.setFirstDayOfWeek(day);
        } else {
            throw new IllegalArgumentException("Day must be an int between 1 and 7 or DAY_OF_WEEK from Java Calendar class. For more information please see Calendar.DAY_OF_WEEK.");
        }
    }

    /**
     * Rebuilds all seven labels from the translated string resources on every call.
     */
    public final void updateWeekDayLabels(boolean shortWeekNames) {

        this.shortWeekNames = shortWeekNames;

        // Labels always start on Sunday; drawMonth shifts the index by the first day of week.
        this.weekDayLabels = new String[]{
                AppUtil.getTranslatedString(R.string.common_week_sun),
                AppUtil.getTranslatedString(R.string.common_week_mon),
                AppUtil.getTranslatedString(R.string.common_week_tue),
                AppUtil.getTranslatedString(R.string.common_week_wed),
                AppUtil.getTranslatedString(R.string.common_week_thurs),
                AppUtil.getTranslatedString(R.string.common_week_fri),
                AppUtil.getTranslatedString(R.string.common_week_sat)
        };
    }
}
