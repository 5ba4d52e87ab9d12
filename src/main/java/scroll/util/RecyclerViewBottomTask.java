/*
 * Runnable that smoothly scrolls a RecyclerView to its last adapter position;
 * ScrollUtils.scrollToBottom posts it only when the adapter has items.
 */
package scroll.util;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewBottomTask implements Runnable {
    public final RecyclerView view;

    public RecyclerViewBottomTask(RecyclerView recyclerViewTemp) {
        this.view = recyclerViewTemp;
    }

    public final void run() {
        this.view.smoothScrollToPosition(this.view.getAdapter().getItemCount() - 1);
    }
}
