/*
 * Runnable that calls fullScroll with FOCUS_DOWN to move a ScrollView to its bottom;
 * ScrollUtils.scrollToBottom posts it.
 */
package scroll.util;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollViewBottomTask implements Runnable {
    public final ScrollView view;

    public ScrollViewBottomTask(ScrollView ScrollViewVar) {
        this.view = ScrollViewVar;
    }

    public final void run() {
        view.fullScroll(View.FOCUS_DOWN);
    }
}
