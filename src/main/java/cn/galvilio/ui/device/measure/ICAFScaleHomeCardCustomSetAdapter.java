/*
 * Binds one card row per ICAFRvCommonInfo for the card-customising page, where the same class
 * serves the shown list (editable) and the hidden list (not editable). bindItem picks the row's
 * icon and option view from isEditable and hands the icon tap to CardCustomSetClickListener with
 * this adapter and the holder, while move reorders items for the drag callback.
 */
package cn.galvilio.ui.device.measure;

import callback.ClickCallback;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.scale.ui.CardCustomSetClickListener;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;

/**
 * ```
 *
 * ICAFScaleHomeCardCustomSetAdapter
 *
 * 这是一个继承自RecyclerAdapter的类
 * ```
 */
public class ICAFScaleHomeCardCustomSetAdapter extends RecyclerAdatper {
    /** Called with the row position when a row\'s add or remove icon is tapped. */
    public ClickCallback clickCallback;

    /**
     * True for the shown list, where the option view is visible and the icon is the remove icon;
     * false shows the add icon and hides the option view.
     */
    public boolean isEditable = true;

    public ICAFScaleHomeCardCustomSetAdapter(final Context context, final ArrayList<ICAFRvCommonInfo> items, boolean editable) {
        super(context, items);
        this.isEditable = editable;
    }

    @Override
    public int getLayoutId(final int type) {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    @Override
    public void move(int fromPosition, int toPosition) {
        // Removing then inserting keeps every other item in order; for items [A, B, C], move(0, 2)
        // gives [B, C] then [B, C, A], and notifyItemMoved animates the row instead of rebinding
        // the whole list.
        ICAFRvCommonInfo rvCommonInfo = (ICAFRvCommonInfo) items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, rvCommonInfo);
        notifyItemMoved(fromPosition, toPosition);
    }

    // refer: 绑定Item: holder, model, position
    @Override
    public void bindItem(final RecyclerHolder holder, final Object model, final int position) {
        ICAFRvCommonInfo rvCommonInfo = (ICAFRvCommonInfo) model;

        View layout = holder.findView(R.id.iv_scale_weight_index_custom_option);
        layout.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        ICMCommonTextView tvName = holder.findView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView imageView = holder.findView(R.id.iv_scale_weight_index_custom_add_or_remove);

        imageView.setImageResource(
                isEditable ? R.drawable.ic_icm_svg_weight_index_custom_set_remove : R.drawable.ic_icm_svg_weight_index_custom_set_add
        );
        tvName.setText(rvCommonInfo.getName());
        holder.setOnClick(R.id.iv_scale_weight_index_custom_add_or_remove, new CardCustomSetClickListener(this, holder));
    }

}
