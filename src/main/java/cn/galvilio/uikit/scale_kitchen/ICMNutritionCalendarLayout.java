/*
 * Shows a month calendar of nutrition records with a month-and-year title and previous/next
 * buttons. Each constructor resolves the theme colour before initView. initView wires the buttons,
 * fills the month-name table, writes the current month's title and configures the calendar
 * controller. setListData then rebuilds the controller's event cache from the records, grouping
 * them by month and by day, and redraws the calendar. setCalendarTitle reads the month-name map
 * filled in initView, so the title can only be set after initView has run.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.member.ActionClickListener;

import app.calendar.CalendarListener;
import app.calendar.DayEvents;
import app.calendar.CalendarCache;
import app.calendar.MonthCalendarView;

import color.ColorUtils;

import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.calendar_view.ICMCalendarView;

import calendarmodel.CalendarDayInfo;

import app.ui.nutrition.NutritionCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 营养日历日程
 */
public class ICMNutritionCalendarLayout extends RelativeLayout{

    public HashMap<Integer, String> monthNames;
    public CalendarListener eventListener;

    public ICMCommonTextView titleView;
    public AppCompatImageView nextButton, previousButton;
    public ICMCalendarView calendarView;

    public final int themeColor;

    public ICMNutritionCalendarLayout(Context context) {
        super(context);
        Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-M-yyyy hh:mm:ss a", Locale.getDefault());

        // A final field must be assigned in every constructor; this colour marks each event that
        // setListData creates.
        themeColor = ColorUtils.getColorById(R.color.colorPrimaryKitchenScale);

        initView(context);
    }

    public ICMNutritionCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-M-yyyy hh:mm:ss a", Locale.getDefault());
        themeColor = ColorUtils.getColorById(R.color.colorPrimaryKitchenScale);
        initView(context);
    }

    public ICMNutritionCalendarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-M-yyyy hh:mm:ss a", Locale.getDefault());
        themeColor = ColorUtils.getColorById(R.color.colorPrimaryKitchenScale);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_calendar_view, this, true);

        nextButton = root.findViewById(R.id.iv_scale_trend_next);
        previousButton = root.findViewById(R.id.iv_scale_trend_previous);
        titleView = root.findViewById(R.id.tv_scale_chart_title);
        calendarView = root.findViewById(R.id.calendar_nutrition);

        nextButton.setOnClickListener(new PageClickListener(this, 26));
        previousButton.setOnClickListener(new ActionClickListener(this, 21));

        calendarView.setListener(new NutritionCalendarListener(this));

        // Keys run from 1 to 12, one above java.util.Calendar's zero-based MONTH, to match the +1
        // in setCalendarTitle.
        monthNames = new HashMap<>();
        monthNames.put(1, "January");
        monthNames.put(2, "February");
        monthNames.put(3, "March");
        monthNames.put(4, "April");
        monthNames.put(5, "May");
        monthNames.put(6, "June");
        monthNames.put(7, "July");
        monthNames.put(8, "August");
        monthNames.put(9, "September");
        monthNames.put(10, "October");
        monthNames.put(11, "November");
        monthNames.put(12, "December");

        // This must follow the map fill above; run earlier, the lookup would return null and the
        // title would begin with "null".
        setCalendarTitle(System.currentTimeMillis());
        calendarView.setUseThreeLetterAbbreviation(false);
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        calendarView.setIsRtl(false);
        calendarView.controller.swipeEnabled = false;
        calendarView.invalidate();
        MonthCalendarView controller = calendarView.controller;
        controller.showOutsideDays = false;
        controller.showYearInCurrentMonthOnly = true;
    }

    public void setData(Object data) {

    }

    public void setCalendarEventListener(CalendarListener calendarEventListener) {
        this.eventListener = calendarEventListener;
    }

    @SuppressLint("SetTextI18n")
    public void setCalendarTitle(long showDate) {
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTimeInMillis(showDate);
        int monthNumber = nextCalendar.get(Calendar.MONTH) + 1;
        int year = nextCalendar.get(Calendar.YEAR);
        String month = monthNames.get(monthNumber);
        titleView.setText(month + " " + year);
    }

    /**
     * Both cache maps are emptied first, so each call replaces the shown events; null or an empty
     * list leaves the calendar with none.
     */
    public void setListData(List<ICAFNutritionRecord> listData) {
        CalendarCache oldCache = calendarView.controller.eventCache;
        oldCache.eventsByMonth.clear();
        oldCache.eventByDay.clear();
        calendarView.invalidate();
        List<CalendarDayInfo> events = new ArrayList<>();
        if (listData != null){
            for (ICAFNutritionRecord record: listData){
                // Records hold seconds. The long literal keeps the product in long arithmetic, so
                // 2,000,000,000 s becomes 2,000,000,000,000 ms without int overflow.
                long timeMs = record.getMeasure_time() * 1000L;
                events.add(new CalendarDayInfo(themeColor,timeMs,record));
            }
        }

        // group the events by month, and within a month by day
        CalendarCache cache = calendarView.controller.eventCache;
        int size = events.size();
        for (int i = 0; i < size; i++) {
            CalendarDayInfo event = events.get(i);
            // The cache's single Calendar is reused for every conversion and overwritten below, so
            // both keys are taken while it still holds this event's time.
            Calendar calendar = cache.calendar;
            calendar.setTimeInMillis(event.timeInMillis);
            String monthKey = CalendarCache.monthKey(calendar);
            String dayKey = CalendarCache.getDayKey(calendar);
            HashMap eventsByMonth = cache.eventsByMonth;
            // Null means this month has no entries yet; the new list is stored by the put at the
            // end of the loop.
            List monthList = (List) eventsByMonth.get(monthKey);
            if (monthList == null) {
                monthList = new ArrayList<>();
            }
            long eventTime = event.timeInMillis;
            // Resets the shared Calendar to the event and re-reads the same month list, which
            // equals monthList when that month already existed.
            calendar.setTimeInMillis(eventTime);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            List existing = (List) eventsByMonth.get(CalendarCache.monthKey(calendar));
            DayEvents dayEvents = null;
            if (existing != null) {
                // Matching on day-of-month alone is enough because every entry in this list shares
                // the month key.
                for (Object o : existing) {
                    DayEvents candidate = (DayEvents) o;
                    calendar.setTimeInMillis(candidate.timeInMillis);
                    if (calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                        dayEvents = candidate;
                        break;
                    }
                }
            }
            if (dayEvents == null) {
                ArrayList dayList = new ArrayList<>();
                dayList.add(event);
                // The first event of a day starts a DayEvents timestamped with that event; later
                // events on the same day join its list.
                monthList.add(new DayEvents(eventTime, dayList));
            } else {
                dayEvents.events.add(event);
            }
            eventsByMonth.put(monthKey, monthList);
            // Only one event is kept per day key. With two records on the same day, the month list
            // holds one DayEvents containing both, while this map keeps only the second.
            cache.eventByDay.put(dayKey, event);
        }
        calendarView.invalidate();
        calendarView.invalidate();
    }
}
