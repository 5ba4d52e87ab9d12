/*
 * Handles a click on a grouped history row for one of two adapters, chosen by kind: 0 means a
 * height history adapter with a HistoryItemModel row, and any other value means a skip history
 * adapter with a SkipEntry row. In delete or export mode the click toggles the row's whole group
 * of children in the adapter's checkedItems list and redraws the list. In every mode it then
 * passes the stored position and the view to the adapter's loadMoreCallback if one is set. The
 * adapter and item must match the kind, or the casts throw ClassCastException.
 */
package app.ui.history;

import android.view.View;

import callback.ClickCallback;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryAdapter;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryAdapter;

import skiphistory.SkipEntry;

import java.util.ArrayList;

public final class HistoryItemClickListener implements View.OnClickListener {
    public HistoryItemClickListener(RecyclerAdatper adapter, BaseListItem item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                ICAFHeightHistoryAdapter adapterCast = (ICAFHeightHistoryAdapter) adapter;
                HistoryItemModel caseEventCast = (HistoryItemModel) item;
                ICAFCommonHistoryRecordMode mode = adapterCast.recordMode;
                if (mode == ICAFCommonHistoryRecordMode.DELETE || mode == ICAFCommonHistoryRecordMode.EXPORT) {
                    ArrayList checkedItems = adapterCast.checkedItems;
                    // The group is toggled as a unit: if every child is already checked, all are
                    // unchecked; otherwise the group becomes fully checked. Removing before adding
                    // keeps the list free of duplicates; for example, checked [a] and group [a, b]
                    // become [a, b], not [a, a, b].
                    if (checkedItems.containsAll(caseEventCast.items)) {
                        checkedItems.removeAll(caseEventCast.items);
                    } else {
                        checkedItems.removeAll(caseEventCast.items);
                        checkedItems.addAll(caseEventCast.items);
                    }
                    adapterCast.notifyDataSetChanged();
                }
                ClickCallback listener = adapterCast.loadMoreCallback;
                if (listener != null) {
                    listener.onItemClick(position, view);
                }
            }
            default -> {
                ICAFSkipHistoryAdapter adapterCast = (ICAFSkipHistoryAdapter)this.adapter;
                SkipEntry caseEventCast = (SkipEntry)this.item;
                ICAFCommonHistoryRecordMode mode = adapterCast.mode;
                if (mode == ICAFCommonHistoryRecordMode.DELETE || mode == ICAFCommonHistoryRecordMode.EXPORT) {
                    ArrayList checked = adapterCast.checkedItems;
                    // Same group toggle as kind 0, applied over the entry's children.
                    if (checked.containsAll(caseEventCast.children)) {
                        checked.removeAll(caseEventCast.children);
                    } else {
                        checked.removeAll(caseEventCast.children);
                        checked.addAll(caseEventCast.children);
                    }
                    adapterCast.notifyDataSetChanged();
                }
                ClickCallback listener = adapterCast.loadMoreCallback;
                if (listener != null) {
                    listener.onItemClick(position, view);
                }
            }
        }
    }

    public final int kind;
    public final RecyclerAdatper adapter;
    public final BaseListItem item;
    public final int position;
}
