/*
 * Shows ICAFFoodTranslation search results with the same row layout and name text view as the
 * ICAFFood search adapter, so both kinds of result look identical; the list must hold only
 * ICAFFoodTranslation objects, since bindItem casts each one.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFFoodTranslationSearchAdapter extends RecyclerAdatper {
    public ICAFFoodTranslationSearchAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        holder.setText(R.id.tv_search_food_name, ((ICAFFoodTranslation) obj).getName());
    }
}
