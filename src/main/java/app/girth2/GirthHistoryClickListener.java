/*
 * Handles a tap on a girth history row. In DELETE or EXPORT mode it toggles all of the row's
 * records in the adapter's checked list and refreshes the list; in every mode it then passes the
 * stored position to the adapter's click callback if one is set.
 */
package app.girth2;

import android.view.View;

import callback.ClickCallback;
import app.ui.history.HistoryItemModel;

import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthHistoryAdapter;

import java.util.ArrayList;

public final class GirthHistoryClickListener implements View.OnClickListener {
    public final ICAFGirthHistoryAdapter adapter;
    public final HistoryItemModel item;
    public final int position;

    public GirthHistoryClickListener(ICAFGirthHistoryAdapter adapter, HistoryItemModel item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ICAFGirthHistoryAdapter adapter = this.adapter;
        ICAFCommonHistoryRecordMode mode = adapter.mode;
        if (mode == ICAFCommonHistoryRecordMode.DELETE || mode == ICAFCommonHistoryRecordMode.EXPORT) {
            ArrayList selectedData = adapter.checkedItems;
            // If every record is already checked they are all removed; otherwise any partly
            // checked ones are removed before all are added, so none appears twice: checked {A}
            // with row {A, B} becomes {A, B}.
            if (selectedData.containsAll(item.items)) {
                selectedData.removeAll(item.items);
            } else {
                selectedData.removeAll(item.items);
                selectedData.addAll(item.items);
            }
            adapter.notifyDataSetChanged();
        }

        // Runs after the selection change, so the callback sees the updated checked list.
        ClickCallback clickCallback = adapter.clickCallback;
        if (clickCallback != null) {
            clickCallback.onItemClick(position, view);
        }
    }
}
