/*
 * Handles taps on the user-select dialog's rows. The dialog's adapter first updates that row's
 * selection, and only then is the dialog's listener, when set, told the tapped position.
 */
package app.userselect;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final UserSelectDialog dialog;

    public ItemClickHandler(final UserSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        final UserSelectDialog dialog = this.dialog;

        dialog.adapter.toggleSelection(position);

        if (dialog.listener != null && dialog.adapter != null) {
            dialog.listener.onItemSelected(position);
        }
    }
}
