package callback;

import android.view.View;

/**
 * Click on an item (or a view inside it) at an adapter position.
 */
public interface ClickCallback {
    void onItemClick(int position, View view);
}
