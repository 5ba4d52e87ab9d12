/*
 * Handles the Done tap of WeekdayPickerDialog. It commits the adapter's pending selection,
 * collects the labels of the checked rows and writes the result into the weighing-reminder screen.
 * It casts the dialog's listener to WeighingReminderPickerListener and uses its activity to set
 * the repeat text and to store the selected positions in reminderSetting.date, then dismisses the
 * dialog. If the listener or the adapter is null, nothing happens and the dialog stays open.
 */
package app.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialog.select.CheckableDialogAdapter;
import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import settings.WeighingReminderPickerListener;

import java.util.ArrayList;

public final class ConfirmClickListener implements View.OnClickListener {
    public final WeekdayPickerDialog dialog;
    public final CheckBox checkBox;

    public ConfirmClickListener(WeekdayPickerDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        WeekdayPickerDialog.Listener listener = dialog.listener;
        if (listener != null) {
            CheckableDialogAdapter selectionAdapter = dialog.selectionAdapter;
            if (selectionAdapter != null) {
                ArrayList<String> items = new ArrayList<String>();
                // For each row index, the pending state in selectedItems is copied into
                // checkedItems, and the label of every checked row is collected in list order.
                // This assumes selectedItems holds an entry for every index in items.
                for (int sectionCount = 0; sectionCount < selectionAdapter.items.size(); ++sectionCount) {
                    selectionAdapter.checkedItems.put(sectionCount, selectionAdapter.selectedItems.get(sectionCount));
                    if (selectionAdapter.checkedItems.get(sectionCount)) {
                        items.add((String) selectionAdapter.items.get(sectionCount));
                    }
                }
                ArrayList<Integer> selectedPositions = dialog.selectionAdapter.getSelectedPositions();
                this.checkBox.isChecked();
                // 回调
                WeighingReminderPickerListener listener1 = (WeighingReminderPickerListener) listener;

                int size = items.size();
                final ICAFWeighingReminderActivity activity = listener1.activity;
                // Seven or more checked rows show the every-day text and hide the summary. Six or
                // fewer show the custom text and a comma-separated summary.
                if (size > 6) {
                    activity.repeatLayout.setInfoTextRight(AppUtil.getTranslatedString(R.string.common_every_day));
                    activity.repeatSummaryButton.setVisibility(View.GONE);
                } else {
                    activity.repeatSummaryButton.setVisibility(View.VISIBLE);
                    activity.repeatLayout.setInfoTextRight(AppUtil.getTranslatedString(R.string.common_custom));
                    TextView textView = activity.repeatSummaryButton;
                    String arrayList = "";
                    // Labels are joined with ", ", so checked rows A, C and D give "A, C, D". With
                    // nothing checked, the summary becomes an empty string.
                    if (items.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < items.size(); i++) {
                            if (i != 0) {
                                stringBuffer.append(", ");
                            }
                            stringBuffer.append(items.get(i));
                        }
                        arrayList = stringBuffer.toString();
                    }
                    textView.setText(arrayList);
                }
                // 保存选中的位置
                activity.reminderSetting.date = selectedPositions;
                // Dismissal happens only here, inside the non-null branch.
                dialog.dismiss();
            }
        }
    }
}
