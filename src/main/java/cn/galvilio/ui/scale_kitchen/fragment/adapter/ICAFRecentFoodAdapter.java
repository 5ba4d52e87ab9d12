/*
 * Lists ICAFRecentFood entries, inflating the shared food-search row layout for every position and
 * setting each entry's name as the row text; any other element type makes the cast in bindItem
 * throw ClassCastException.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFRecentFoodAdapter extends RecyclerAdatper {
    public ICAFRecentFoodAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        holder.setText(R.id.tv_search_food_name, ((ICAFRecentFood) obj).getName());
    }
}
