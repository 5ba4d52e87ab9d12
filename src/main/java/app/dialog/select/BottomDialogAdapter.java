/*
 * Binds a plain list of strings into single-text rows for a bottom dialog, using one fixed row
 * layout for every position.
 */
package app.dialog.select;

import android.content.Context;

import adapter.ItemBindAdapter;
import adapter.ViewHolder;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

public final class BottomDialogAdapter extends ItemBindAdapter {
    public BottomDialogAdapter(Context context, ArrayList arrayList) {
        super(context, arrayList);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_item_dialog_bottom;
    }

    @Override
    public final void bindView(ViewHolder viewHolder, Object obj, int i) {
        // Every item must be a String; any other type fails here with a ClassCastException.
        viewHolder.setText(R.id.tv_content, (String) obj);
    }
}
