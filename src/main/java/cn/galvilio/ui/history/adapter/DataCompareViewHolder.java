/*
 * Wraps an ICAFDataCompareItemWidget as a RecyclerView row holder; the constructor accepts only
 * that widget type, which ICAFDataCompareAdapter relies on when casting itemView.
 */
package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.widget.ICAFDataCompareItemWidget;

public final class DataCompareViewHolder extends RecyclerView.ViewHolder {

    public DataCompareViewHolder(@NonNull ICAFDataCompareItemWidget itemView) {
        super(itemView);
    }
}
