/*
 * Uploads one notification or indication value on the worker thread. GattCallback copies the bytes
 * and posts this task, which maps the gatt's device to its identifier and posts a ReadData event
 * with a RawDataModel holding the service UUID, the characteristic UUID with its mapped property
 * flags, and the payload. There is no status, so it always posts with no exception, and it drops
 * the value when the adapter is missing or the address is not cached.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.device.ThreadDispatcher;
import app.device.DeviceLog;
import app.eventbus2.EventBus;
import app.upload.model.RawDataModel;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

import java.util.UUID;

public final class CharacteristicChangedTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    /**
     * A copy made at callback time; it is null if the characteristic had no value.
     */
    public final byte[] data;

    public CharacteristicChangedTask(GattCallback outer, BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, byte[] data) {
        this.outer = outer;
        this.gatt = gatt;
        this.characteristic = characteristic;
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
        UUID serviceUuid = characteristic.getService().getUuid();
        String serviceUuidText = BleHandler.uuidToString(handler, serviceUuid);
        String characteristicUuidText = BleHandler.uuidToString(handler, characteristic.getUuid());
        RawDataModel model = new RawDataModel();
        TextCount rawDataDetails = new TextCount();
        rawDataDetails.text = characteristicUuidText;
        rawDataDetails.count = BleHandler.toCharacteristicProperties(characteristic.getProperties());
        model.detail = rawDataDetails;
        model.text = serviceUuidText;
        model.payload = data;
        DeviceInfo info = handler.findDevice(identifier);
        // Consumers get the same event type as for a read, with the characteristic UUID in
        // detail.text telling them which value it is.
        DeviceLog.info(info.address, "upload data2: %s, uuid:%s", AppUtil.bytesToHex(data), rawDataDetails.text);
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, model, null));
    }
}
