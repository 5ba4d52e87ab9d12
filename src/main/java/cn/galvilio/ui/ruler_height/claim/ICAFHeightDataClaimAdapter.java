/*
 * Flattens grouped height-claim records into one RecyclerView list and binds each row to either a
 * group widget or a plain record widget. buildItems must run before the adapter is counted or
 * bound, since getItemCount, getItemViewType and onBindViewHolder all read displayItems, which is
 * null until then. Each row's Triple holds its group, its record and a position code. That code
 * doubles as the view type, so onCreateViewHolder picks the widget from it and onBindViewHolder
 * tells the two widget kinds apart by class. mode, checkedItems and bfrTvGone are passed on to
 * every bound record widget.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.adapter.ICAdapter;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class ICAFHeightDataClaimAdapter extends ICAdapter {

    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;
    public ArrayList<Triple<ICAFHeightClaimGroupItem, ICAFHeightClaimItem, Integer>> displayItems;


    public boolean bfrTvGone;

    /**
     * 展开分组：每条记录的视图类型 0=组内唯一, 1=组内第一条, 2=中间, 3=最后一条
     */
    public final void buildItems(ArrayList<ICAFHeightClaimGroupItem> groupItems) {
        // A fresh list on each call, so earlier rows are dropped rather than appended to;
        // buildItems itself does not notify the adapter.
        displayItems = new ArrayList<>();
        for (ICAFHeightClaimGroupItem groupItem : groupItems) {
            for (int index = 0; index < groupItem.items.size(); index++) {
                // Example: a group of three records gives codes 1, 2, 3; a group of two gives 1,
                // 3; a single record gives 0; an empty group adds no rows.
                this.displayItems.add(new Triple(groupItem, groupItem.items.get(index), groupItem.items.size() == 1 ? 0 : index == 0 ? 1 : index < groupItem.items.size() - 1 ? 2 : 3));
            }
        }
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ICWidget view = null;
        // Codes 0 and 1 start a group, so they get the group widget, whose embedded record widget
        // receives the code; codes 2 and 3 get a bare record widget.
        if (i == 0 || i == 1) {
            ICAFHeightClaimGroupItemWidget groupItemWidget = new ICAFHeightClaimGroupItemWidget(viewGroup.getContext(), null);
            groupItemWidget.getRecordItemWidget().setViewType(i);
            view = groupItemWidget;
        } else if (i == 2 || i == 3) {
            ICAFHeightClaimItemWidget recordItemWidget = new ICAFHeightClaimItemWidget(viewGroup.getContext(), null);
            recordItemWidget.setViewType(i);
            view = recordItemWidget;
        }
        // Full parent width and content height: -1 and -2 are the MATCH_PARENT and WRAP_CONTENT
        // values of RecyclerView.LayoutParams.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ViewHolder(view);
    }



    @Override
    public final int getItemCount() {
        return displayItems.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ICWidget appWidget) {
            super(appWidget);
        }


    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ICAFHeightClaimItemWidget recordItemWidget;
        // Group rows first bind the group, mode and selection on the outer widget, then bind their
        // embedded record widget the same way as a plain row.
        if (viewHolder.itemView instanceof ICAFHeightClaimGroupItemWidget) {
            ICAFHeightClaimGroupItemWidget groupItemWidget = (ICAFHeightClaimGroupItemWidget) viewHolder.itemView;
            groupItemWidget.setGroupItem(displayItems.get(i).getFirst());
            groupItemWidget.setMode(mode);
            groupItemWidget.setCheckedItems(checkedItems);
            recordItemWidget = groupItemWidget.getRecordItemWidget();
        } else {
            recordItemWidget = (ICAFHeightClaimItemWidget) viewHolder.itemView;
        }
        recordItemWidget.setBfrTvGone(bfrTvGone);
        recordItemWidget.setItem(displayItems.get(i).getSecond());
        recordItemWidget.setMode(mode);
        recordItemWidget.setCheckedItems(checkedItems);
    }


    @Override
    public final int getItemViewType(int position) {
        return displayItems.get(position).getThird();
    }


}
