/*
 * Relays calendar events from the nutrition calendar layout. A month scroll first updates the
 * layout's title from the first date; both kinds of event then go to the layout's eventListener
 * when one is set.
 */
package app.ui.nutrition;

import app.calendar.CalendarListener;

import cn.galvilio.uikit.scale_kitchen.ICMNutritionCalendarLayout;

import calendarmodel.CalendarDayInfo;

import java.util.Date;

public final class NutritionCalendarListener implements CalendarListener {

  public final ICMNutritionCalendarLayout calendar;

  public NutritionCalendarListener(ICMNutritionCalendarLayout layout) {
    calendar = layout;
  }

  @Override
  public final void onMonthScrolled(Date firstDate) {
    final long time = firstDate.getTime();
    final ICMNutritionCalendarLayout calendar = this.calendar;
    calendar.setCalendarTitle(time);

    // The title updates even when no outside listener is set; the listener is read on each event,
    // so it may be set after construction.
    final CalendarListener listener = calendar.eventListener;
    if (listener != null) listener.onMonthScrolled(firstDate);
  }

  @Override
  public final void onDayEvent(Date date, CalendarDayInfo dayInfo) {
    final CalendarListener l = calendar.eventListener;
    if (l != null) l.onDayEvent(date, dayInfo);
  }
}
