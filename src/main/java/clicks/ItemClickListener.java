package clicks;

import android.view.View;

/**
 * Click inside a history item layout; position is the item's position, or -1 when unknown.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
