/*
 * Lists today's nutrient entries. refreshTodayList builds them with
 * WeightUtils.buildNutritionList(true, today's record) and copies them into todayRecords. On the
 * first call it creates the adapter, and on later calls it updates the existing one.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import app.util.WeightUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFLorleRiaTrendDayAdapter;

import java.util.ArrayList;

public class ICAFLorleRiaTrendTodayFragment extends ICAFInitBaseFragment {

    public RecyclerView recyclerView;
    public final ArrayList todayRecords = new ArrayList<>();
    public ICAFLorleRiaTrendDayAdapter dayAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_today;
    }

    @Override
    public final void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_kitchen_trend_day);
    }

    @Override
    public final void initData() {
        refreshTodayList();
    }

    public final void refreshTodayList() {
        ArrayList records = WeightUtils.buildNutritionList(true,ICAFCommonlyCenter.getInstance().getTodayNutritionRecord());
        // The list is cleared and refilled in place because the adapter was constructed with this
        // same list object.
        todayRecords.clear();
        todayRecords.addAll(records);

        if (dayAdapter == null) {
            dayAdapter = new ICAFLorleRiaTrendDayAdapter(requireContext(), todayRecords);
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.setItems(todayRecords);
        }
    }
}
