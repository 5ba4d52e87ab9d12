/*
 * Shows a calendar of all kitchen nutrition records and a list of nutrient entries for the
 * selected day. initData selects today's record and calls refreshRecordList. That method reloads
 * allRecords, reconciles selectedRecord with the new list, gives the list to the calendar, and
 * rebuilds dayRecords through refreshDayList. Day taps on the calendar arrive in onDayEvent, which
 * updates isTodaySelected and selectedRecord and refreshes only the day list. isTodaySelected
 * decides whether a reload fetches today's record again or keeps the user's pick.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import app.util.WeightUtils;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarListener;

import calendarmodel.CalendarDayInfo;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFLorleRiaTrendDayAdapter;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionCalendarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ICAFLorleRiaTrendEveryFragment extends ICAFInitBaseFragment implements CalendarListener {
    public RecyclerView recyclerView;
    public ICMNutritionCalendarLayout calendarLayout;
    /**
     * Backing list shared with dayAdapter; it is cleared and refilled in place on every
     * refreshDayList.
     */
    public final ArrayList dayRecords = new ArrayList<>();
    public final ArrayList<ICAFNutritionRecord> allRecords = new ArrayList<>();
    public ICAFLorleRiaTrendDayAdapter dayAdapter;
    /**
     * May be null when the picked day has no record or when a reload no longer contains it.
     */
    public ICAFNutritionRecord selectedRecord;
    /**
     * Starts true so that the first reload follows today's record.
     */
    public boolean isTodaySelected = true;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_every;
    }

    @Override
    public final void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_kitchen_trend_day);

        calendarLayout = contentView.findViewById(R.id.v_nutrition_calendar_view);
        calendarLayout.setCalendarEventListener(this);
    }

    @Override
    public final void initData() {
        selectedRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        refreshRecordList();
    }

    public final void refreshRecordList() {
        allRecords.clear();
        List<ICAFNutritionRecord> recordList = ICAFCommonlyCenter.getInstance().getListAllKitchenData();
        if (recordList != null) {
            allRecords.addAll(recordList);
        }
        // Today's record is fetched again rather than reused, so the selection always reflects the
        // current value from ICAFCommonlyCenter.
        if (isTodaySelected) {
            selectedRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        } else if (selectedRecord != null) {
            // Drop the selection when its record is no longer in the list
            boolean found = false;
            for (ICAFNutritionRecord record : allRecords) {
                // Records are matched by getData_id because the list holds freshly loaded objects.
                // The selected record's id must be non-null for this equals call.
                if (selectedRecord.getData_id().equals(record.getData_id())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedRecord = null;
            }
        }
        calendarLayout.setListData(allRecords);
        refreshDayList();
    }

    public final void refreshDayList() {
        dayRecords.clear();
        // The first argument is false here, while the today fragment passes true for the same
        // builder.
        ArrayList list = WeightUtils.buildNutritionList(false, selectedRecord);
        dayRecords.addAll(list);
        // The adapter is created once and bound to dayRecords; later calls only push the refilled
        // list to it.
        if (dayAdapter == null) {
            dayAdapter = new ICAFLorleRiaTrendDayAdapter(requireContext(), dayRecords);
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.setItems(dayRecords);
        }
    }

    @Override
    public final void onDayEvent(Date date, CalendarDayInfo dayInfo) {
        // Set from the tapped date, so a later reload refetches today only when the user last
        // tapped today.
        isTodaySelected = DateUtils.isToday(date.getTime());

        // A day without an ICAFNutritionRecord attached clears the selection, and the day list is
        // then built from null.
        if (dayInfo != null && dayInfo.data instanceof ICAFNutritionRecord) {
            selectedRecord = (ICAFNutritionRecord) dayInfo.data;
        } else {
            selectedRecord = null;
        }
        refreshDayList();
        Log.e("onDayClick", date.toString());
    }

    @Override
    public final void onMonthScrolled(Date date) {

    }
}
