/*
 * Reports a finished MTU request from BleHandler's request-MTU branch. On the worker thread, it
 * resolves the identifier and posts an MTUChanged event whose ListModel total holds the usable
 * payload size on success, or an exception otherwise.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.ListModel;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class MtuChangedTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final int mtu;
    public final int status;

    public MtuChangedTask(GattCallback outer, BluetoothGatt gatt,
                          int mtu, int status) {
        this.outer = outer;
        this.gatt = gatt;
        this.mtu = mtu;
        this.status = status;
    }

    @Override
    public final void execute2() {
        BleHandler handler = outer.handler;
        if (handler.adapter == null) {
            return;
        }
        BluetoothGatt gatt = this.gatt;
        String identifier = BleHandler.getDeviceIdentifier(handler, gatt.getDevice());
        if (identifier == null) {
            return;
        }
        ListModel value = new ListModel();
        DeviceInfo info = handler.findDevice(identifier);
        // payload size is the mtu minus the 3 byte ATT header
        int payloadSize = this.mtu - 3;
        int status = this.status;
        Exception exception;
        // Example: an mtu of 247 gives payloadSize 244, and the default 23 gives 20. On failure,
        // total is not set and the event carries an exception.
        if (status == 0) {
            DeviceLog.info(info.address, "upload mtu: %d", payloadSize);
            value.total = payloadSize;
            exception = null;
        } else {
            DeviceLog.warn(info.address, "upload mtu error: %d", status);
            exception = new Exception();
        }
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier, value, exception));
    }
}
