/*
 * Forwards a click on a child view inside a girth history row to the adapter's callback after
 * refreshing the adapter; does nothing when no callback is set.
 */
package app.girth2;

import android.view.View;

import clicks.ItemClickListener;

import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthHistoryAdapter;

public final class GirthHistoryItemListener implements ItemClickListener {
    public final ICAFGirthHistoryAdapter adapter;
    public final int position;

    public GirthHistoryItemListener(ICAFGirthHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onChildClick(int adapterPosition, View view) {
        // Reports the position fixed at construction and ignores the adapterPosition argument.
        ICAFGirthHistoryAdapter adapter = this.adapter;
        if (adapter.clickCallback != null) {
            adapter.notifyDataSetChanged();
            adapter.clickCallback.onItemClick(position, view);
        }
    }
}
