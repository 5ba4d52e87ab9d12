/*
 * Recycler adapter that uses the ruler girth item layout for every view type; bindItem only casts
 * the item and sets no views.
 */
package cn.galvilio.ui.ruler_girth.fragment.adapter;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public class ICAFRulerGirthItemAdapter extends RecyclerAdatper {

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_ruler_girth_item;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo rvInfo = (ICAFRvCommonInfo) item;
    }

    /**
     * Passes null for both the context and the items to the base adapter.
     */
    protected ICAFRulerGirthItemAdapter() {
        super(null, null);
    }
}
