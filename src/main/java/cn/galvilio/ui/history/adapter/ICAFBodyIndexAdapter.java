/*
 * Binds one ICAFBodyIndexInfo per row into the scale data detail list layout, filling the icon,
 * status dot, name, value and unit. Each row shows either the plain value with its unit or, when
 * the item asks for an evaluation, the same value text in a separate evaluation view.
 */
package cn.galvilio.ui.history.adapter;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public class ICAFBodyIndexAdapter extends RecyclerAdatper {


    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_data_detail_list;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFBodyIndexInfo bodyIndexInfo = (ICAFBodyIndexInfo) item;

        holder.setImageRes(R.id.iv_icon, bodyIndexInfo.getnIconRes());

        AppCompatImageView ivDot = holder.findView(R.id.iv_dot);
        ivDot.setColorFilter(bodyIndexInfo.getStatusColor());

        holder.setText(R.id.tv_data_name, bodyIndexInfo.getStrIndexName());
        holder.setText(R.id.tv_data_value, bodyIndexInfo.getValue());
        holder.setText(R.id.tv_data_unit, bodyIndexInfo.getUnit());

        // The dot is shown only when the status color is not fully transparent, so the color
        // filter set above always has something visible to draw.
        holder.setVisible(R.id.iv_dot, bodyIndexInfo.getStatusColor() != Color.TRANSPARENT);

        // Visibility is set both ways on every bind because holders are recycled, so a row that
        // showed the evaluation view must hide it again.
        holder.setVisible(R.id.tv_data_value, !bodyIndexInfo.isShowEvaluateValue());
        holder.setVisible(R.id.tv_data_unit, !bodyIndexInfo.isShowEvaluateValue());

        holder.setVisible(R.id.tv_scale_data_item_weight_evaluate_value, bodyIndexInfo.isShowEvaluateValue());
        if (bodyIndexInfo.isShowEvaluateValue()) {
            holder.setText(R.id.tv_scale_data_item_weight_evaluate_value, bodyIndexInfo.getValue());
        }
    }

    /**
     * Hands null for both base-constructor arguments; being protected, it is reachable only from
     * subclasses or this package.
     */
    protected ICAFBodyIndexAdapter() {
        super(null, null);
    }
}
