/*
 * Wraps one row view and stores itself as that view's tag so getView can find it again on
 * recycling. It also offers shortcuts to look up child views and set their text or visibility.
 */
package adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewBitmapUtils;

public final class ViewHolder {
    public final View view;

    public ViewHolder(View itemView) {
        this.view = itemView;
        // Storing itself under this key is what lets HolderListAdapter reuse the holder instead of
        // creating a new one for a recycled row.
        itemView.setTag(R.id.base_adatper_hepler, this);
    }

    public <T extends View> T findView(int id) {
        return (T) ViewBitmapUtils.findViewCached(id, view);
    }

    public void setText(int id, CharSequence content) {
        final TextView view = findView(id);
        // Null or empty content clears the field, so a recycled row never keeps the previous
        // item's text.
        if (TextUtils.isEmpty(content)) {
            view.setText("");
        } else {
            view.setText(content);
        }
    }

    public void setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
