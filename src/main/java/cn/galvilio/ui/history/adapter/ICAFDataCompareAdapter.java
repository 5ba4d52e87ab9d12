/*
 * Feeds a list of ViewItem entries into ICAFDataCompareItemWidget rows, one per position.
 * onCreateViewHolder builds each widget in code at full width and content height and wraps it in
 * DataCompareViewHolder, so the cast in onBindViewHolder always holds.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.body.ViewItem;

import cn.galvilio.ui.history.widget.ICAFDataCompareItemWidget;

import java.util.List;

public class ICAFDataCompareAdapter extends ICAdapter {

    /**
     * Must be assigned before the RecyclerView asks for the count, because a null list makes
     * getItemCount throw.
     */
    public List<ViewItem> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ICAFDataCompareItemWidget) holder.itemView).setPairedWeightInfo(items.get(position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICAFDataCompareItemWidget view = new ICAFDataCompareItemWidget(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new DataCompareViewHolder(view);
    }
}
