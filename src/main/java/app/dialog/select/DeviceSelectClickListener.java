/*
 * Refreshes a device selection dialog on click and updates the first item's select-all flag from
 * the current selection count.
 */
package app.dialog.select;

import cn.galvilio.model.ICMDeviceSelectData;
import android.view.View;

import cn.galvilio.uikit.adapter.ICMDeviceSelectDialogAdapter;

public final class DeviceSelectClickListener implements View.OnClickListener {
    public final ICMDeviceSelectDialogAdapter adapter;

    public DeviceSelectClickListener(ICMDeviceSelectDialogAdapter iCMDeviceSelectDialogAdapter, int i) {
        this.adapter = iCMDeviceSelectDialogAdapter;
    }

    @Override
    public final void onClick(View view) {
        ICMDeviceSelectDialogAdapter iCMDeviceSelectDialogAdapter = this.adapter;
        // Item 0 gets true whenever the selected count differs from the item count: with 5 items,
        // 3 selected sets true and 5 selected sets false.
        iCMDeviceSelectDialogAdapter.notifyDataSetChanged();
        ((ICMDeviceSelectData) iCMDeviceSelectDialogAdapter.items.get(0)).setSelectAll(iCMDeviceSelectDialogAdapter.getSelectedItems().size() != iCMDeviceSelectDialogAdapter.getItemCount());
    }
}
