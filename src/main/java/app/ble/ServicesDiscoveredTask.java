/*
 * Reports the end of service discovery started by BleHandler.discoverServices. On the worker
 * thread, it resolves the identifier, cancels the discovery timeout and posts a DiscoverService
 * event. Status 0 sends an ItemListModel of service UUID strings in the order the gatt returns
 * them; any other status sends no model and an exception.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.ItemListModel;
import app.util2.AppUtil;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

import java.util.ArrayList;

public final class ServicesDiscoveredTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final int status;

    public ServicesDiscoveredTask(GattCallback outer, BluetoothGatt gatt, int status) {
        this.outer = outer;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void execute2() {
        BleHandler handler = outer.handler;
        if (handler.adapter == null) {
            return;
        }
        String identifier = BleHandler.getDeviceIdentifier(handler, gatt.getDevice());
        if (identifier == null) {
            return;
        }
        // The timeout is cancelled before the status check, so a failed discovery is reported
        // once, here, and not again by DiscoverTimeoutTask.
        handler.cancelTimeout(identifier);
        DeviceInfo info = handler.findDevice(identifier);
        ICBleUploadEvent event;
        if (status == 0) {
            ArrayList serviceUuids = new ArrayList<>();
            // Each UUID is the lowercase string from UUID.toString.
            for (BluetoothGattService service : gatt.getServices()) {
                serviceUuids.add(BleHandler.uuidToString(handler, service.getUuid()));
            }
            DeviceLog.info(info.address, "upload discover services, %s", AppUtil.listToJson(serviceUuids));
            ItemListModel items = new ItemListModel();
            items.items = serviceUuids;
            event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, items, null);
        } else {
            DeviceLog.warn(info.address, "upload discover services err=%d", status);
            Exception e = new Exception();
            event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, e);
        }
        EventBus.post(event);
    }
}
