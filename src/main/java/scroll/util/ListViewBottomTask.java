/*
 * Runnable that selects the last adapter position of a list view; ScrollUtils.scrollToBottom posts
 * it only when the adapter has items.
 */
package scroll.util;

import android.widget.AbsListView;

public final class ListViewBottomTask implements Runnable {
    public final AbsListView view;

    public ListViewBottomTask(AbsListView listTemp) {
        this.view = listTemp;
    }

    public final void run() {
        this.view.setSelection(this.view.getAdapter().getCount() - 1);
    }
}
