package skipdata;

import android.view.View;

import clicks.ItemClickListener;

import cn.galvilio.ui.skip.history.ICAFSkipHistoryAdapter;

/**
 * Click on a skip history record row: redraws the list and forwards the row's bind-time position
 * to the adapter's callback.
 */
public final class SkipItemClickListener implements ItemClickListener {
    public final ICAFSkipHistoryAdapter adapter;
    public final int position;

    public SkipItemClickListener(ICAFSkipHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onChildClick(int pos, View view) {
        ICAFSkipHistoryAdapter adapter = this.adapter;
        if (adapter.loadMoreCallback != null) {
            adapter.notifyDataSetChanged();
            adapter.loadMoreCallback.onItemClick(position, view);
        }
    }
}
