package clicks;

import android.view.View;

/**
 * Click on a view inside a history item layout; position is the item's position, or -1 when
 * unknown.
 */
public interface ItemClickListener {
    void onChildClick(int position, View view);
}
