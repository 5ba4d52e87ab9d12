/*
 * Adds the bindView hook that HolderListAdapter.getView calls to fill each row from its item.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public abstract class ItemBindAdapter<T> extends HolderListAdapter<T> {

    public ItemBindAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public abstract void bindView(ViewHolder holder, T data, int position);
}
