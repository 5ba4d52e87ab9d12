/*
 * Click handler bound to one row, which passes the row's holder and position to the adapter's item
 * click listener.
 */
package ui.recycler.listener;

import android.view.View;

import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerAdatper adapter;
    public final RecyclerHolder holder;
    public final int position;

    public ItemClickListener(RecyclerAdatper recyclerAdatper, RecyclerHolder recyclerHolder, int i) {
        this.adapter = recyclerAdatper;
        this.holder = recyclerHolder;
        // The position is fixed when the listener is made, so a row that moves without being
        // rebound reports its old index.
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is read at click time, so one set after this object was built is
        // still used.
        this.adapter.itemClickListener.onItemClick(this.holder, this.position);
    }
}
