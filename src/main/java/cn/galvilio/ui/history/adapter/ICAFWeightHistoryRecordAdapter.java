/*
 * Shows weight history records grouped into sections by flattening the groups into one list, where
 * each record carries its group and a position code. setGroupItems builds that flat list and
 * getItemViewType returns the code. onCreateViewHolder turns the code into either a group widget
 * that holds a header plus the first record, or a plain record widget. On bind, the shared mode
 * holder, the checked list and the bfrTvGone flag go to each record widget, and also to the group
 * widget for first or only records.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordGroupItemWidget;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordItemWidget;
import cn.galvilio.ui.history.widget.ICWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class ICAFWeightHistoryRecordAdapter extends ICAdapter {

    /**
     * 数据源
     */
    public List<ICAFWeightHistoryRecordGroupItem> groupItems;
    /**
     * Shared list of checked records, handed by reference to each bound widget.
     */
    public List<ICAFWeightHistoryRecordItem> checkedItems;
    /**
     * Holder for the current display mode, shared by reference with every bound widget so that all
     * of them see the same mode object.
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;

    /**
     * Flat list of (group, record, view type) triples; it is null until setGroupItems runs, so
     * that call must come before the adapter is queried.
     */
    public ArrayList flatItems;

    public boolean bfrTvGone;

    /**
     * 展开子项
     * 视图类型：0 组内唯一项，1 组内首项，2 中间项，3 末项
     */
    public final void setGroupItems(List<ICAFWeightHistoryRecordGroupItem> groupItems) {
        List<Triple<ICAFWeightHistoryRecordGroupItem, ICAFWeightHistoryRecordItem, Integer>> array = new ArrayList();
        this.flatItems = (ArrayList) array;
        this.groupItems = groupItems;

        // The cast requires groupItems to be an ArrayList; any other List type fails here.
        for (ICAFWeightHistoryRecordGroupItem groupItem : (ArrayList<ICAFWeightHistoryRecordGroupItem>) groupItems) {
            for (int i = 0; i < groupItem.items.size(); ++i) {
                // Example: a group of three records yields types 1, 2, 3, a group of two yields 1,
                // 3, and a single record yields 0. Empty groups add nothing.
                array.add(new Triple<>(
                        groupItem,
                        groupItem.items.get(i),
                        groupItem.items.size() == 1 ? 0 :
                                (i == 0 ? 1 : (i < groupItem.items.size() - 1 ? 2 : 3))
                ));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return flatItems.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Codes are only ever 0 to 3, as built in setGroupItems.
        return (int) ((Triple) flatItems.get(position)).getThird();
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ICAFWeightHistoryRecordItemWidget weightHistoryRecordItemWidget;

        // First and only records sit inside a group widget that also shows the group header; their
        // record widget is taken from it so that both paths bind it the same way below.
        if (holder.itemView instanceof ICAFWeightHistoryRecordGroupItemWidget) {
            ICAFWeightHistoryRecordGroupItemWidget rv = (ICAFWeightHistoryRecordGroupItemWidget) holder.itemView;
            rv.setGroupItem(((ICAFWeightHistoryRecordGroupItem) ((Triple) flatItems.get(position)).getFirst()));
            rv.setMode(mode);
            rv.setCheckedItems(checkedItems);

            weightHistoryRecordItemWidget = rv.getRecordItemWidget();
        } else {
            weightHistoryRecordItemWidget = (ICAFWeightHistoryRecordItemWidget) (holder.itemView);
        }

        // These setters run on every bind because holders are recycled across positions of the
        // same type.
        weightHistoryRecordItemWidget.setBfrTvGone(bfrTvGone);
        weightHistoryRecordItemWidget.setItem(((ICAFWeightHistoryRecordItem) ((Triple) flatItems.get(position)).getSecond()));
        weightHistoryRecordItemWidget.setMode(mode);
        weightHistoryRecordItemWidget.setCheckedItems(checkedItems);
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICWidget icWidget = null;

        // Types 0 and 1 start a group, so they get the group widget, with the code passed to its
        // inner record widget; types 2 and 3 get a bare record widget. getItemViewType returns
        // only 0 to 3, so one branch always runs.
        if (viewType == 0 || viewType == 1) {
            ICAFWeightHistoryRecordGroupItemWidget widget =
                    new ICAFWeightHistoryRecordGroupItemWidget(parent.getContext(), null);
            icWidget = widget;
            widget.getRecordItemWidget().setViewType(viewType);
        } else if (viewType == 2 || viewType == 3) {
            ICAFWeightHistoryRecordItemWidget widget =
                    new ICAFWeightHistoryRecordItemWidget(parent.getContext(), null);
            icWidget = widget;
            widget.setViewType(viewType);
        }

        icWidget.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new WeightHistoryRecordViewHolder(icWidget);
    }
}
