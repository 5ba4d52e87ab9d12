/*
 * Reports the result of readRemoteRssi from BleHandler's read-RSSI branch. On the worker thread,
 * it resolves the identifier and posts a ReadRSSI event with a CountModel. The model holds the
 * RSSI on status 0; otherwise it holds no value and the event carries an exception. Nothing is
 * posted when the adapter is missing or the address is not cached.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.CountModel;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class RssiReadTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final int status;
    public final int rssi;

    /**
     * Parameter order is status then rssi, and GattCallback passes them in that order.
     */
    public RssiReadTask(GattCallback outer, BluetoothGatt gatt, int status, int rssi) {
        this.outer = outer;
        this.gatt = gatt;
        this.status = status;
        this.rssi = rssi;
    }

    @Override
    public final void execute2() {
        BleHandler handler = outer.handler;
        if (handler.adapter == null) {
            return;
        }

        BluetoothGatt gatt = this.gatt;
        int status = this.status;
        String identifier = BleHandler.getDeviceIdentifier(handler, gatt.getDevice());
        if (identifier == null) {
            return;
        }
        CountModel count = new CountModel();
        DeviceInfo info = handler.findDevice(identifier);
        Exception e;
        // Only status 0 counts as a successful read; the count is left unset otherwise.
        if (status == 0) {
            int value = this.rssi;
            count.count = value;
            DeviceLog.info(info.address, "upload rssi: %d", value);
            e = null;
        } else {
            DeviceLog.warn(info.address, "upload rssi error: %d", status);
            e = new Exception();
        }
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, count, e));
    }
}
