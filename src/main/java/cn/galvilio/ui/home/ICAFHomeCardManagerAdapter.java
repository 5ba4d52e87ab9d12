package cn.galvilio.ui.home;

import android.content.Context;

import app.home.card.HomeCardManagerClickListener;

import callback.ClickCallback;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.ArrayList;

/**
 * One list of the home card manager: the shown cards (draggable, the arrow removes one) or the
 * hidden ones (the arrow adds one). Clicks on the arrow go to itemClickCallback.
 */
public class ICAFHomeCardManagerAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ClickCallback itemClickCallback;
    public final boolean isShown;

    public ICAFHomeCardManagerAdapter(Context context, ArrayList<ICAFRvCommonInfo> items, boolean isShown) {
        super(context, items);
        this.isShown = isShown;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_common_list_simple_item_layout;
    }

    /** Moves one card within the list while it is dragged (ICMRecyclerViewSwipeHelper). */
    public void move(int fromPosition, int toPosition) {
        ICAFRvCommonInfo info = items.remove(fromPosition);
        items.add(toPosition, info);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        holder.setText(R.id.tv_left, item.getName());
        holder.setImageRes(R.id.iv_arrow, isShown
                ? R.drawable.ic_icm_svg_weight_index_custom_set_remove : R.drawable.ic_icm_svg_weight_index_custom_set_add);
        holder.setOnClick(R.id.iv_arrow, new HomeCardManagerClickListener(this, holder));
    }
}
