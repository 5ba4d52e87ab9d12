/*
 * Binds the rows of the body-index picker. Each row shows a translated title and one icon: remove
 * for the shown list, add for the hidden list. The editable flag chooses the icon and also shows
 * the option view only on shown rows. move supports drag reordering of the list held by the base
 * adapter.
 */
package cn.galvilio.ui.device.measure;

import callback.ClickCallback;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.scale.ui.BodyIndexClickListener;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;

public class ICAFScaleBodyIndexCustomSetAdapter extends RecyclerAdatper {
    /** Called with the row position when a row\'s add or remove icon is tapped. */
    public ClickCallback clickCallback;
    /**
     * True for the shown list and false for the hidden list; set by the constructor.
     */
    public boolean editable = true;

    public ICAFScaleBodyIndexCustomSetAdapter(Context context, ArrayList<ICAFRvCommonInfo> mDatas, boolean editable) {
        super(context, mDatas);
        this.editable = editable;
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    @Override
    public final void move(int fromPosition, int toPosition) {
        // Example: items A, B, C moved from 0 to 2 become B, C, A, because removal shortens the
        // list first, so toPosition indexes the shortened list.
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, final int position) {
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) obj;
        holder.findView(R.id.iv_scale_weight_index_custom_option).setVisibility(editable ? View.VISIBLE : View.GONE);
        ICMCommonTextView title = holder.findView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView option = holder.findView(R.id.iv_scale_weight_index_custom_add_or_remove);
        option.setImageResource(editable ? R.drawable.ic_icm_svg_weight_index_custom_set_remove : R.drawable.ic_icm_svg_weight_index_custom_set_add);
        title.setText(data.getName());
        // Every bind gives the add-or-remove icon a new listener built from this adapter and the
        // row's holder.
        holder.setOnClick(R.id.iv_scale_weight_index_custom_add_or_remove,new BodyIndexClickListener(this, holder));
    }
}
