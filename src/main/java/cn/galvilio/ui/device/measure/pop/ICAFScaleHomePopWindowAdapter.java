/*
 * Binds each ICAFRvCommonInfo into the scale-home popup row layout, showing its name and icon.
 * Each popup window in this package creates one and replaces its click listener.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.ArrayList;

public class ICAFScaleHomePopWindowAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFScaleHomePopWindowAdapter(Context context, ArrayList<ICAFRvCommonInfo> datas) {
        super(context, datas);
    }

    @Override
    public final int getLayoutId(int viewtype) {
        return R.layout.icm_item_scale_home_pop;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, ICAFRvCommonInfo itemData, int position) {
        // Both views are set on every bind, so a recycled row never keeps the text or icon of an
        // earlier item.
        holder.setText(R.id.tv_name, itemData.getName());
        holder.setImageRes(R.id.iv_icon, itemData.getIconResId());

    }
}
