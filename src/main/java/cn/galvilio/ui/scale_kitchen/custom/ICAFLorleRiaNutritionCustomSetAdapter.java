/*
 * Binds one nutrition row for either list. The removable flag selects the remove or add icon and
 * decides whether the option view is shown. move reorders the backing items during a drag, and a
 * tap on the icon hands the row's item to onItemClickListener.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;

public class ICAFLorleRiaNutritionCustomSetAdapter extends RecyclerAdatper
{
    public final boolean removable; // true显示图标时删除，false时添加
    /** Called with the row's item when its add or remove icon is tapped. */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public ICAFLorleRiaNutritionCustomSetAdapter(Context context, ArrayList<ICAFRvCommonInfo> items, boolean removable)
    {
        super(context, items);
        this.removable = removable;
    }

    @Override
    public final int getLayoutId(int viewType)
    {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    /**
     * The item is removed and then reinserted at the target index. For [A, B, C] moving 0 to 2,
     * removal gives [B, C] and insertion at 2 gives [B, C, A]. notifyItemMoved then animates the
     * row without rebinding it.
     */
    @Override
    public final void move(int fromPosition, int toPosition)
    {
        ICAFRvCommonInfo remove = (ICAFRvCommonInfo) items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, remove);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position)
    {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
        View v_option = holder.findView(R.id.iv_scale_weight_index_custom_option);
        // The option view appears only on rows of the removable list.
        v_option.setVisibility(removable ? View.VISIBLE : View.GONE);
        ICMCommonTextView tv_title = (ICMCommonTextView) holder.findView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView iv_add_remove = (AppCompatImageView) holder.findView(R.id.iv_scale_weight_index_custom_add_or_remove);
        int resource = removable ? R.drawable.ic_icm_svg_weight_index_custom_set_remove : R.drawable.ic_icm_svg_nutrition_index_custom_set_add;
        iv_add_remove.setImageResource(resource);
        tv_title.setText(info.getName());
        // In the removable list, ids 1, 2 and 3 get no remove icon, so those items cannot be moved
        // to the hidden list.
        if (removable)
        {
            int id = info.getId();
            if (id == 1 || id == 2 || id == 3)
            {
                iv_add_remove.setVisibility(View.GONE);
            }
            else
            {
                iv_add_remove.setVisibility(View.VISIBLE);
            }
        }
        // The listener is read when the tap happens, so a listener assigned after construction
        // still applies; while it is null a tap does nothing.
        holder.setOnClick(R.id.iv_scale_weight_index_custom_add_or_remove, v -> {
            if (onItemClickListener != null)
            {
                onItemClickListener.onItemClick(info);
            }
        });
    }
}
