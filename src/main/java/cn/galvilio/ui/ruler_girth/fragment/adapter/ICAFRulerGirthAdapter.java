/*
 * Recycler adapter for the girth measuring card. Only view type 2201, read from each
 * ICAFRvCommonInfo item, has a layout. Binding that row applies connectStatus and the click
 * listener to the measuring layout. The last bound measuring layout is kept in measuringLayout so
 * it can be reached after binding.
 */
package cn.galvilio.ui.ruler_girth.fragment.adapter;

import android.content.Context;
import android.view.View;

import app.listeners.ClickDispatcher2;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;

import java.util.ArrayList;

public class ICAFRulerGirthAdapter extends RecyclerAdatper {

    public ICMGirthMeasuringContentLayout measuringLayout;
    /**
     * Read only in bindItem, so a new value reaches the layout only when the row is bound again.
     */
    public int connectStatus = 1005;
    public final View.OnClickListener itemClickListener2;


    public ICAFRulerGirthAdapter(Context context, ArrayList items, ClickDispatcher2 listener) {
        super(context, items);
        itemClickListener2 = listener;

    }
    @Override
    public final int getLayoutId(int viewType) {
        if (viewType == 2201) {
            return R.layout.icm_adapter_girth_measuring;
        }
        return 0;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo rvInfo = (ICAFRvCommonInfo) item;
        if (holder.getItemViewType() == 2201) {
            measuringLayout = (ICMGirthMeasuringContentLayout) holder.findView(R.id.v_girth_measuring_layout);
            measuringLayout.setConnectStatusView(connectStatus);
            measuringLayout.setViewsOnClickListener(itemClickListener2);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
