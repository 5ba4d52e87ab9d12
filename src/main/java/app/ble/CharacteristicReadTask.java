/*
 * Reports the result of a readCharacteristic started by BleHandler's read-value branch. The task
 * runs on the worker thread after GattCallback copies the value, resolves the identifier from the
 * device's address and posts a ReadData event with a RawDataModel. Status 0, GATT_SUCCESS,
 * attaches the bytes and no exception; any other status leaves the payload unset and attaches an
 * exception. Nothing is posted when the adapter is missing or the address is not cached.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.RawDataModel;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class CharacteristicReadTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;
    public final byte[] data;

    public CharacteristicReadTask(GattCallback outer, BluetoothGatt gatt,
                                  BluetoothGattCharacteristic characteristic, int status, byte[] data) {
        this.outer = outer;
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
        this.data = data;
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
        // The DeviceInfo is only used for its address in the log lines.
        DeviceInfo info = handler.findDevice(identifier);
        BluetoothGattCharacteristic characteristic = this.characteristic;
        String serviceUuidText = BleHandler.uuidToString(handler, characteristic.getService().getUuid());
        String characteristicUuidText = BleHandler.uuidToString(handler, characteristic.getUuid());
        RawDataModel model = new RawDataModel();
        TextCount rawDataDetails = new TextCount();
        rawDataDetails.text = characteristicUuidText;
        rawDataDetails.count = BleHandler.toCharacteristicProperties(characteristic.getProperties());
        model.detail = rawDataDetails;
        model.text = serviceUuidText;
        Exception exception;
        // The model still carries the service and characteristic UUIDs on failure, so the caller
        // can match the error to its request.
        if (status == 0) {
            model.payload = data;
            DeviceLog.info(info.address, "upload data: %s", AppUtil.bytesToHex(data));
            exception = null;
        } else {
            DeviceLog.warn(info.address, "upload data error: %d", status);
            exception = new Exception();
        }
        EventBus.post(ICBleUploadEvent.a(
                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                identifier, model, exception));
    }
}
