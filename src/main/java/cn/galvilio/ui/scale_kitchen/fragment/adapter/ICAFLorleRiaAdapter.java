/*
 * Drives a list made of a header row and a data row, each selected by its ICAFRvCommonInfo view
 * type. Binding the header pushes the current connectStatus and the shared click listener into it,
 * and binding the data row attaches an edit click listener. Both bound views are kept in public
 * fields so they stay reachable after binding.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;
import android.view.View;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaItemDataLayout;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaItemHeaderLayout;

import app.scale.ui.BabyModeOrNutritionSetClickListener;

import app.listeners.ClickActionListener;

import java.util.ArrayList;

public class ICAFLorleRiaAdapter extends RecyclerAdatper {
    /**
     * Hold the most recently bound header and data views; they stay null until those rows are
     * bound.
     */
    public ICMLorleRiaItemHeaderLayout headerLayout;
    public ICMLorleRiaItemDataLayout dataLayout;

    /**
     * Stored as a View.OnClickListener, so the ClickActionListener passed in must be one; it is
     * handed to the header on every bind.
     */
    public final View.OnClickListener onClickListener;
    /**
     * Read only when the header binds, so a new value appears only after the header row is bound
     * again.
     */
    public int connectStatus = 1005;

    public ICAFLorleRiaAdapter(Context context, ArrayList list, ClickActionListener onClickListener) {
        super(context, list);
        this.onClickListener = onClickListener;
    }


    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 1002:
                return R.layout.icm_adapter_scale_kitchen_measuring_header;
            case 1003:
                return R.layout.icm_adapter_scale_kitchen_measuring_data;
            default:
                return 0;
        }
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) obj;
        if (holder.getItemViewType() ==
                1002) {
            headerLayout = holder.findView(R.id.v_scale_item_header);
            headerLayout.setConnectStatusView(connectStatus);
            headerLayout.setViewsOnClickListener(onClickListener);
            headerLayout.setData(item.getData());
        }
        else if (holder.getItemViewType() == 1003) {
            dataLayout = (ICMLorleRiaItemDataLayout) holder.findView(R.id.v_scale_item_data_layout);
            dataLayout.setData(item.getData());
            // A new listener instance is created on every bind of the data row.
            dataLayout.setIvDataEditOnClickListener(new BabyModeOrNutritionSetClickListener(1));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}
