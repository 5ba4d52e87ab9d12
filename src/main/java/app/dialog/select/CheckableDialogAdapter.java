/*
 * Backs a bottom dialog of string rows with checkboxes, offering multi-select or single-select
 * depending on the mode fixed at construction. Selection lives in two parallel position-keyed
 * arrays: toggleItem updates both and redraws, bindView paints each checkbox from the selected
 * array, and getSelectedPositions copies the selected state into the checked array before
 * reporting indices.
 */
package app.dialog.select;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import adapter.ItemBindAdapter;
import adapter.ViewHolder;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

public final class CheckableDialogAdapter extends ItemBindAdapter {
    public final SparseBooleanArray checkedItems;
    public final int mode;
    public final SparseBooleanArray selectedItems;

    public CheckableDialogAdapter(Context context, ArrayList arrayList, int i) {
        super(context, arrayList);
        this.mode = i;
        this.checkedItems = new SparseBooleanArray();
        this.selectedItems = new SparseBooleanArray();
        // A null list leaves both arrays empty, and a SparseBooleanArray returns false for an
        // absent position, so every row starts unchecked either way.
        if (arrayList != null) {
            for (int index = 0; index < arrayList.size(); index++) {
                this.checkedItems.put(index, false);
                this.selectedItems.put(index, false);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_item_dialog_checked_bottom;
    }

    @Override
    public final void bindView(ViewHolder viewHolder, Object obj, int i) {
        String str = (String) obj;
        viewHolder.setText(R.id.tv_left, str);
        viewHolder.setVisible(R.id.tv_left, true);
        viewHolder.setVisible(R.id.tv_middle, false);
        ((ImageView) viewHolder.findView(cn.galvilio.fitdayspro.silvergear.R.id.checkbox)).setSelected(this.selectedItems.get(i));
    }

    // Mode 1 toggles each item independently, mode 2 keeps a single item selected.
    public final void toggleItem(int i) {
        SparseBooleanArray checked = this.checkedItems;
        SparseBooleanArray selected = this.selectedItems;
        int mode = this.mode;
        // In mode 1, toggling position 1 twice selects it and then clears it. In mode 2, toggling
        // it twice leaves it selected, since that branch always sets true after clearing the rest.
        // Any other mode changes nothing but still redraws.
        if (mode == 1) {
            checked.put(i, !checked.get(i));
            selected.put(i, !selected.get(i));
        } else if (mode == 2) {
            for (int index = 0; index < this.items.size(); index++) {
                checked.put(index, false);
                selected.put(index, false);
            }
            checked.put(i, true);
            selected.put(i, true);
        }
        notifyDataSetChanged();
    }

    public final ArrayList getSelectedPositions() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            SparseBooleanArray sparseBooleanArray = this.checkedItems;
            // Overwrites the checked state with the selected state, so the returned list holds the
            // selected row indices in ascending order.
            sparseBooleanArray.put(i, this.selectedItems.get(i));
            if (sparseBooleanArray.get(i)) {
                arrayList.add(Integer.valueOf(i));
            }
        }
        return arrayList;
    }
}
