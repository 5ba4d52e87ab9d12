/*
 * Lists ICAFFood meal entries with one row layout for every position, binding each row through a
 * single ICAFFoodViewInfo shared by all rows.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout;

import java.util.List;

public class ICAFLorleRiaMealsAdapter extends RecyclerAdatper {
    /**
     * Shared by every row: each bind swaps the current food into it before handing it to the row
     * layout.
     */
    public ICAFFoodViewInfo foodViewInfo;

    public ICAFLorleRiaMealsAdapter(Context context, List<ICAFFood> list, ICAFFoodViewInfo foodViewInfo) {
        super(context, list);
        this.foodViewInfo = foodViewInfo;
    }


    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_kitchen_meals_item;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFFood item = (ICAFFood) obj;
        ICMNutritionMealsItemLayout layout = holder.findView(R.id.v_meals_item);
        // Must run before setData so that the layout receives this row's food.
        foodViewInfo.setFood(item);
        layout.setData(foodViewInfo);
        // False only for the last row.
        layout.setViewLineVisi(items == null || position != items.size() - 1);
    }
}
