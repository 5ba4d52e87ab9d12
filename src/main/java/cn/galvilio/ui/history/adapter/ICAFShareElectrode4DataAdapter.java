/*
 * Shows a list of ICAFBodyIndexInfo values, one ICAFShareElectrode4DataItemWidget per row. Widgets
 * are built in code at full width and content height and wrapped in ShareElectrode4DataViewHolder,
 * which keeps the widget cast in onBindViewHolder valid. The items list must be assigned before
 * the RecyclerView queries the count, or getItemCount throws.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.history.widget.ICAFShareElectrode4DataItemWidget;

import java.util.List;

public class ICAFShareElectrode4DataAdapter extends ICAdapter {

    public List<ICAFBodyIndexInfo> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ICAFShareElectrode4DataItemWidget) holder.itemView).setWeightInfo(items.get(position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICAFShareElectrode4DataItemWidget view = new ICAFShareElectrode4DataItemWidget(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new ShareElectrode4DataViewHolder(view);
    }
}
