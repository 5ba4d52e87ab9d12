/*
 * Reports a failed write on the work thread. It resolves the device identifier from the GATT
 * connection's device through BleHandler. It then posts a write-data upload event carrying the
 * data meant for the write and a new exception, which marks the event as an error.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.TextModel;

import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class WriteDataFailureTask implements ThreadDispatcher.Callback {
    public final BleHandler connection;
    public final BluetoothGatt gatt;
    public final TextModel data;

    public WriteDataFailureTask(BleHandler connection, BluetoothGatt gatt, TextModel data) {
        this.connection = connection;
        this.gatt = gatt;
        this.data = data;
    }

    @Override
    public void execute2() {
        Exception error = new Exception();
        BluetoothDevice device = this.gatt.getDevice();
        String identifier = BleHandler.getDeviceIdentifier(this.connection, device);
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, this.data, error));
    }
}
