/*
 * Binds each custom girth item, held as an ICAFRvCommonInfo row, to a row layout that shows its
 * name, an option icon and a delete icon, and reorders the backing list when a row is dragged.
 * move is driven by the drag callback in this package. Taps on the delete icon are passed to an
 * AdapterItemClickListener built with this adapter, the row's current position and action 0.
 */
package cn.galvilio.ui.ruler_girth.custom;

import callback.ClickCallback;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;

import app.ui.listeners.AdapterItemClickListener;

public class ICAFGirthCustomObjectSetAdapter extends RecyclerAdatper {
    // Told of taps on a row's add/remove icon.
    public ClickCallback listener;

    public ICAFGirthCustomObjectSetAdapter(Context context, ArrayList<ICAFRvCommonInfo> list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    /**
     * Removes the row and then re-inserts it, so the rows in between shift by one. For example,
     * [A,B,C] with move(0,2) becomes [B,C] and then [B,C,A]. notifyItemMoved runs after the list
     * change so the RecyclerView animates one row instead of rebinding all of them. Both positions
     * must be valid indexes, or the ArrayList throws.
     */
    public final void move(int fromPosition, int toPosition) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) this.items.get(fromPosition);
        this.items.remove(fromPosition);
        this.items.add(toPosition, info);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
        View optionView = holder.findView(R.id.iv_scale_weight_index_custom_option);
        optionView.setVisibility(View.VISIBLE);
        ICMCommonTextView titleView = (ICMCommonTextView) holder.findView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView addOrRemoveView = (AppCompatImageView) holder.findView(R.id.iv_scale_weight_index_custom_add_or_remove);
        addOrRemoveView.setImageResource(R.drawable.ic_icm_svg_girth_custom_delete);
        titleView.setText(info.getName());
        // The listener is made at click time, with the row's position then and action 0.
        holder.setOnClick(R.id.iv_scale_weight_index_custom_add_or_remove, v -> new AdapterItemClickListener(this, holder.getAdapterPosition(), 0).onClick(v));
    }
}
