/*
 * Feeds a recycler list of ICAFFood search results, inflating the same food-search row layout for
 * every position and writing each food's name into its single text view; every list element must
 * be an ICAFFood, or the cast in bindItem throws ClassCastException.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFFoodSearchAdapter extends RecyclerAdatper {
    public ICAFFoodSearchAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        holder.setText(R.id.tv_search_food_name, ((ICAFFood) obj).getName());
    }
}
