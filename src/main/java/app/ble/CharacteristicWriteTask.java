/*
 * Reports the result of a writeCharacteristic on the worker thread. It builds a TextModel with the
 * service UUID, the characteristic UUID and the mapped property flags, resolves the identifier
 * from the device's address and posts a WriteData event. Status 0 is success; any other status
 * also asks the stack to drop its cached services through the hidden refresh method before an
 * exception is attached. The gatt from the callback is stored back on the DeviceInfo, so later
 * operations use the instance that delivered this result.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.TextCount;
import app.upload.model.TextModel;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

public final class CharacteristicWriteTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGatt gatt;
    public final int status;

    public CharacteristicWriteTask(GattCallback outer, BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, int status) {
        this.outer = outer;
        this.characteristic = characteristic;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void execute2() {
        if (outer.handler.adapter == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = this.characteristic;
        String serviceUuid = characteristic.getService().getUuid().toString();
        TextModel write = new TextModel();
        TextCount count = new TextCount();
        UUID characteristicUuid = characteristic.getUuid();
        BleHandler handler = outer.handler;
        count.text = BleHandler.uuidToString(handler, characteristicUuid);
        count.count = BleHandler.toCharacteristicProperties(characteristic.getProperties());
        write.detail = count;
        write.text = serviceUuid;
        BluetoothGatt gatt = this.gatt;
        String identifier = BleHandler.getDeviceIdentifier(handler, gatt.getDevice());
        // An uncached address drops the result before the gatt is stored.
        if (identifier == null) {
            return;
        }
        DeviceInfo info = handler.findDevice(identifier);
        info.bluetoothGatt = gatt;
        Exception exception;
        // The failure event is posted whether or not refresh could be called, and the Boolean that
        // refresh returns is read and discarded.
        if (status != 0) {
            DeviceLog.warn(info.address, "write data error:%d, %d,%s", status,
                    count.count, characteristic.getUuid().toString());
            // hidden BluetoothGatt.refresh() clears the cached services
            try {
                ((Boolean) gatt.getClass().getMethod("refresh").invoke(gatt)).booleanValue();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            exception = new Exception();
        } else {
            DeviceLog.info(info.address, "write data success");
            exception = null;
        }
        // The identifier is looked up again from the same device, so it matches the one checked
        // above unless the cache changed in between.
        EventBus.post(ICBleUploadEvent.a(
                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                BleHandler.getDeviceIdentifier(handler, gatt.getDevice()), write, exception));
    }

}
