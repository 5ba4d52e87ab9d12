/*
 * Builds each row view and hands it to the subclass for filling. A new view is inflated from
 * getLayoutId only when no recycled view is passed in. The ViewHolder kept as the view's tag is
 * reused, or a new one is created. Holder, item and position then go to bindView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galvilio.fitdayspro.silvergear.R;

import callback.ClickCallback;

import java.util.ArrayList;

public abstract class HolderListAdapter<T> extends BaseListAdapter<T> {
    public ClickCallback dataHelper;

    public HolderListAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the inflated layout, so inflation runs only for new rows;
        // attachToRoot is false because the list view adds the row itself.
        if (convertView == null) {
            convertView =
                    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(getLayoutId(), parent, false);
        }

        final T entity = getItem(position);
        // Reuse the holder stored on the item view, or create one for a fresh view
        final ViewHolder tag = (ViewHolder) convertView.getTag(R.id.base_adatper_hepler);
        ((ItemBindAdapter<T>) this).bindView(
                tag == null ? new ViewHolder(convertView) : tag, entity, position);
        return convertView;
    }

    public abstract int getLayoutId();
}
