/*
 * Forwards a child click in a height history row to the adapter's loadMoreCallback, reporting the
 * row position captured at construction instead of the pos the click supplies.
 */
package app.ui.history;

import android.view.View;

import clicks.ItemClickListener;

import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryAdapter;

public final class HeightHistoryItemListener implements ItemClickListener {
    public HeightHistoryItemListener(ICAFHeightHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onChildClick(int pos, View view) {
        ICAFHeightHistoryAdapter adapter = this.adapter;
        // With no callback set the click does nothing, not even a redraw; otherwise the list is
        // redrawn before the callback runs.
        if (adapter.loadMoreCallback != null) {
            adapter.notifyDataSetChanged();
            adapter.loadMoreCallback.onItemClick(position, view);
        }
    }

    public final ICAFHeightHistoryAdapter adapter;
    public final int position;
}
