/*
 * Toggles the tapped row in WeekdayPickerDialog's adapter. It then enables Done only while at
 * least one row is selected, which keeps taps from confirming an empty choice. selectionAdapter
 * must be set before any row can be tapped.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    public final WeekdayPickerDialog dialog;

    public SelectionItemClickListener(WeekdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeekdayPickerDialog dialog = this.dialog;
        dialog.selectionAdapter.toggleItem(position);
        boolean hasSelection = !dialog.selectionAdapter.getSelectedPositions().isEmpty();
        // 能否点击提交
        dialog.doneView.setEnabled(hasSelection);
    }
}
