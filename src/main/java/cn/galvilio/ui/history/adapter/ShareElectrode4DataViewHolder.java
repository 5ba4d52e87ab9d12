/*
 * Wraps an ICAFShareElectrode4DataItemWidget as a row holder; taking only that type keeps the cast
 * in ICAFShareElectrode4DataAdapter valid.
 */
package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.widget.ICAFShareElectrode4DataItemWidget;

public final class ShareElectrode4DataViewHolder extends RecyclerView.ViewHolder {

    public ShareElectrode4DataViewHolder(@NonNull ICAFShareElectrode4DataItemWidget itemView) {
        super(itemView);
    }
}
