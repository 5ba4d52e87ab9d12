/*
 * Wraps a MonthCalendarView controller in an Android view. The constructor builds the controller
 * with the default locale and time zone, a 14sp text size and a today-circle colour. onMeasure
 * writes the grid geometry into the controller's public fields, and both onDraw and the tap
 * handler read those fields back. One GestureDetector receives every touch: a single tap maps a
 * point to a day of the shown month, and a fling pages the month. The setters change controller
 * state and then invalidate so that the next draw shows the change.
 */
package cn.galvilio.uikit.calendar_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import app.calendar.CalendarCache;
import app.calendar.CalendarListener;
import app.calendar.MonthCalendarView;

import calendarmodel.CalendarSettings;

import cn.galvilio.fitdayspro.silvergear.R;

import color.ColorUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Month calendar view: the grid, its events and selection are drawn and kept by controller; this
 * view sizes the grid, draws the shown month and turns a tap on a day into onDayEvent (and a
 * fling, when swipeEnabled, into a month page).
 */
public class ICMCalendarView extends View {

    /**
     * Holds the calendar state and does the drawing. This view sets its layout fields and calls
     * into it, and the setters below write to it directly.
     */
    public final MonthCalendarView controller;
    private final GestureDetector gestureDetector;

    public ICMCalendarView(Context context) {
        this(context, null);
    }

    public ICMCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CalendarSettings settings = new CalendarSettings();
        // Converts 14sp to pixels using the display's scaled density, e.g. 42 px at a scale of 3.
        settings.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        settings.todayCircleColor = ColorUtils.getColorById(R.color.colorPrimaryKitchenScale);
        Locale locale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();
        // The cache's Calendar is built from the same default locale and time zone that are handed
        // to the controller. The touch slop is the platform's scaled value for this context. The
        // other literal arguments are passed as they stand.
        controller = new MonthCalendarView(new Paint(), new OverScroller(context), new Rect(), settings, context,
                0, ViewConfiguration.get(context).getScaledTouchSlop(), 0, null, 0,
                new CalendarCache(Calendar.getInstance(timeZone, locale)), locale, timeZone);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector report taps and flings for the rest of
                // the gesture. With false, onTouchEvent would fall to the View default and the
                // gesture's later events would not arrive.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectDayAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A disabled or too-slow fling returns false, so onTouchEvent falls back to super
                // for that event.
                if (!controller.swipeEnabled || Math.abs(velocityX) < controller.flingThreshold) {
                    return false;
                }
                // A fling to the left shows the later month; the controller's direction depends on RTL.
                if ((velocityX < 0) != controller.isRightToLeft) {
                    // This branch runs for a leftward fling in LTR or a rightward fling in RTL.
                    // For example, velocityX -900 with isRightToLeft false gives (true != false),
                    // which is true.
                    controller.scrollToPreviousMonth();
                } else {
                    controller.scrollToNextMonth();
                }
                // Redraws. onDraw recomputes the shown month from the controller's month offset,
                // so no other state needs updating here.
                invalidate();
                return true;
            }
        });
    }

    public void setListener(CalendarListener listener) {
        // Stored on the controller, where selectDayAt reads it. While it is null, taps still
        // select a day but nothing is reported.
        controller.listener = listener;
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        controller.updateWeekDayLabels(useThreeLetterAbbreviation);
        invalidate();
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        controller.setFirstDayOfWeek(dayOfWeek);
        invalidate();
    }

    public void setIsRtl(boolean isRtl) {
        controller.isRightToLeft = isRtl;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MonthCalendarView c = controller;
        // Seven columns; a day's text is centred in its column. Seven rows: the week labels, then
        // up to six weeks.
        c.columnWidth = Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / 7);
        c.leftPadding = getPaddingLeft();
        // Half a column, which is the x of a day's text centre inside its column.
        c.paddingLeft = c.columnWidth / 2;
        c.rowHeight = c.textHeight;
        // paddingTop marks the text line of the first row. selectDayAt subtracts it when turning a
        // y coordinate into a row.
        c.paddingTop = getPaddingTop() + c.rowHeight / 2 + c.textBounds.height() / 2;
        c.circleRadius = c.textBounds.height() * 1.2F;
        c.pageWidth = width;
        // Seven rows of rowHeight plus vertical padding. resolveSize lets an exact spec, or a
        // smaller at-most spec, override this height.
        int height = c.rowHeight * 7 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MonthCalendarView c = controller;
        // Reuses scrollCalendar and moves it to the first day of the month at the controller's
        // current offset before each draw. selectDayAt does the same, so drawing and tapping agree
        // on the month.
        MonthCalendarView.setToMonthStart(c.scrollCalendar, c.currentDate, c.getMonthOffset(), 0);
        // The offset cancels the page scroll, so the shown month sits in place.
        c.drawMonth(canvas, c.scrollCalendar, -(int) c.scrollPosition.x);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs only for events the detector reports as unhandled, such as a
        // declined fling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * A tap on a day of the shown month selects it and reports it with that day's event (or null).
     */
    private void selectDayAt(float x, float y) {
        MonthCalendarView c = controller;
        // Rounds to the nearest row, with a sixth of the text height shifting the cut points; row
        // 0 is the week labels. For example, rowHeight 60, paddingTop 50 and textHeight 60 give,
        // for y 170, round((170 - 50 + 10) / 60) = round(2.17) = 2, the second week.
        int row = Math.round((y - c.paddingTop + c.textHeight / 6F) / c.rowHeight);
        // The cast truncates toward zero, so an x slightly left of leftPadding still gives column
        // 0.
        int column = (int) ((x - c.leftPadding) / c.columnWidth);
        // Only the six week rows and the seven columns hold days.
        if (row < 1 || row > 6 || column < 0 || column > 6) {
            return;
        }
        if (c.isRightToLeft) {
            // In RTL the column index is mirrored, so column 0 counts from the right.
            column = 6 - column;
        }
        Calendar calendar = c.scrollCalendar;
        MonthCalendarView.setToMonthStart(calendar, c.currentDate, c.getMonthOffset(), 0);
        // Counts the blank cells before the 1st: the 1st's weekday minus the first day of the
        // week, wrapped into 0..6. For example, a month that starts on Wednesday (4) with Monday
        // (2) first gives 2; with Saturday (7) first, -3 + 7 = 4.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - c.firstDayOfWeek;
        if (leading < 0) {
            leading += 7;
        }
        // For example, leading 2, row 1 and column 2 give 0 * 7 + 2 + 1 - 2 = 1, the 1st. Cells
        // before or after the month fall outside 1..max and are ignored.
        int day = (row - 1) * 7 + column + 1 - leading;
        if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        // scrollCalendar still holds the month start, so setting the day lands on the tapped date.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The controller is reset to the tapped date before the listener is told.
        c.resetToDate(calendar.getTime());
        invalidate();
        if (c.listener != null) {
            // Looks up the event by the tapped date's day key; a day with no event passes null.
            c.listener.onDayEvent(calendar.getTime(), c.eventCache.eventByDay.get(CalendarCache.getDayKey(calendar)));
        }
    }
}
