/*
 * Receives the platform's GATT callbacks for every device opened by BleHandler.connect. Each
 * callback except descriptor writes is forwarded as a task on ThreadDispatcher's worker thread, so
 * the binder thread only checks the adapter and copies data. Each task then resolves the device's
 * identifier and posts the matching upload event. The forwarded callbacks are dropped when
 * BleHandler has no adapter.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;

import java.util.Arrays;

public final class GattCallback extends BluetoothGattCallback {
    /**
     * Shared with every task this class creates; the tasks read the adapter, device cache, timers
     * and lock map through it.
     */
    public final BleHandler handler;

    public GattCallback(BleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (handler.adapter == null) {
            return;
        }
        // Connection changes go through ConnectionStateTask, which also cancels the connect or
        // disconnect timeout.
        ThreadDispatcher.getInstance().postToWork(new ConnectionStateTask(this, gatt, status, newState));
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (handler.adapter == null) {
            return;
        }
        // ServicesDiscoveredTask cancels the discovery timeout.
        ThreadDispatcher.getInstance().postToWork(new ServicesDiscoveredTask(this, gatt, status));
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (handler.adapter == null) {
            return;
        }
        // The value is copied here so the task works on the bytes from this callback, not on
        // whatever the characteristic holds when the worker runs; a null value stays null.
        byte[] value = characteristic.getValue();
        byte[] data = null;
        if (value != null) {
            data = Arrays.copyOf(value, value.length);
        }
        ThreadDispatcher.getInstance().postToWork(new CharacteristicReadTask(this, gatt, characteristic, status, data));
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (handler.adapter == null) {
            return;
        }
        // The task's arguments put the characteristic before the gatt.
        ThreadDispatcher.getInstance().postToWork(new CharacteristicWriteTask(this, characteristic, gatt, status));
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (handler.adapter == null) {
            return;
        }
        // Copied the same way as read values; the task reports it as ReadData.
        byte[] value = characteristic.getValue();
        byte[] data = null;
        if (value != null) {
            data = Arrays.copyOf(value, value.length);
        }
        ThreadDispatcher.getInstance().postToWork(new CharacteristicChangedTask(this, gatt, characteristic, data));
    }

    /**
     * Handled in place, not on the worker thread, and without the adapter check. It wakes whoever
     * waits on the address's NotifyLock, the lock handed to CharacteristicNotifyTask. The lock
     * stays in the map until the next set-notify, disconnect or connection change, whatever its
     * status, removes it.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        String address = gatt.getDevice().getAddress();
        DeviceLog.info(address, "onDescriptorWrite " + status);
        NotifyLock notifyLock = handler.indicateHandlers.get(address);
        if (notifyLock != null) {
            notifyLock.notifyWaiters();
        }
        DeviceLog.info(address, "onDescriptorWriteEEE " + status);
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // super is called before the adapter check, unlike in the other handlers.
        super.onMtuChanged(gatt, mtu, status);
        if (handler.adapter == null) {
            return;
        }
        ThreadDispatcher.getInstance().postToWork(new MtuChangedTask(this, gatt, mtu, status));
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (handler.adapter == null) {
            return;
        }
        // The task takes status before rssi, the reverse of this callback's order.
        ThreadDispatcher.getInstance().postToWork(new RssiReadTask(this, gatt, status, rssi));
    }
}
