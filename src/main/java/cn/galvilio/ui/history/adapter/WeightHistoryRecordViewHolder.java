/*
 * Row holder for any ICWidget, so both the group widget and the plain record widget of the history
 * list fit it.
 */
package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.widget.ICWidget;

public final class WeightHistoryRecordViewHolder extends RecyclerView.ViewHolder {

    public WeightHistoryRecordViewHolder(@NonNull ICWidget itemView) {
        super(itemView);
    }
}
