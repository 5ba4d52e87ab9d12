/*
 * Supplies the item count, item lookup and item id for a list adapter that keeps the list it is
 * given by reference, and leaves row views to subclasses.
 */
package adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> items;
    public Context context;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.items = list;
        this.context = context;
    }

    @Override public final int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override public final T getItem(int position) {
        return items.get(position);
    }

    @Override public final long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }
}
