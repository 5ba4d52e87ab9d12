/*
 * Builds a trend list from ICAFRvCommonInfo rows, each picked by the row's stored view type: a
 * title row showing a formatted measure date, a statistics row, a meals group row and an
 * empty-state row. bindItem fills the first three by handing the row data to the matching view;
 * the empty row is shown as inflated.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import app.util.WeightUtils;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsGroupLayout;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionStatisticsLayout;

import java.util.ArrayList;

public class ICAFLorleRiaTrendDayAdapter extends RecyclerAdatper {
    public ICAFLorleRiaTrendDayAdapter(Context context, ArrayList list) {
        super(context, list);
    }


    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 1001:
                return R.layout.icm_adapter_scale_kitchen_trend_title;
            case 1002:
                return R.layout.icm_adapter_scale_kitchen_trend_statistics;
            case 1003:
                return R.layout.icm_adapter_scale_kitchen_trend_meals;
            case 1005:
                return R.layout.icm_adapter_scale_kitchen_empty;
            default:
                // View type 1004 and any other unlisted type map to 0.
                return 0;
        }
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) obj;
        if (holder.getItemViewType() ==
                1001) {
            // The data must be an ICAFNutritionRecord or null; any other type makes this cast
            // throw.
            ICAFNutritionRecord foodTrends = (ICAFNutritionRecord) item.getData();
            // With null data, the title keeps whatever text the inflated or recycled row already
            // showed.
            if (foodTrends != null) {
                holder.setText(R.id.tv_title, WeightUtils.formatDate(foodTrends.getMeasure_time()));
            }
        }else if (holder.getItemViewType() ==
                1002) {
            ICMNutritionStatisticsLayout layout = holder.findView(R.id.v_nutrition_statistics);
            layout.setData(item.getData());
        }else if (holder.getItemViewType() ==
                1003) {
            ICMNutritionMealsGroupLayout layout = holder.findView(R.id.v_meals_group);
            // The meals group layout receives the raw row data, with no cast or check here.
            layout.setData(item.getData());

        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
