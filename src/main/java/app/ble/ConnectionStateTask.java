/*
 * Applies a connection state change from GattCallback on the worker thread, after resolving the
 * identifier by address. Connecting and disconnecting are only logged. Connected, disconnected or
 * any other state cancels the identifier's pending timeout, wakes any NotifyLock waiter for the
 * address, updates connectState and posts a ConnectChanged event carrying the new state. With
 * status 0, a connection stores the gatt and a disconnection closes it unless the device was
 * already marked disconnected. Any non-zero status closes the gatt and marks the device
 * disconnected, whatever newState says.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.ConnectStateModel;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class ConnectionStateTask implements ThreadDispatcher.Callback {
    public final GattCallback outer;
    public final BluetoothGatt gatt;
    public final int status;
    public final int newState;

    public ConnectionStateTask(GattCallback outer, BluetoothGatt gatt, int status, int newState) {
        this.outer = outer;
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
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
        DeviceInfo info = handler.findDevice(identifier);
        ICConstant.ICDeviceConnectState lastState = info.connectState;
        int newState = this.newState;
        int status = this.status;
        // newState uses BluetoothProfile values: 2 connected, 1 connecting, 0 disconnected, 3
        // disconnecting.
        if (newState == 2) {
            DeviceLog.info(info.address, "connected, gatt=%d, lastState=%s", status, lastState);
        } else if (newState == 1) {
            DeviceLog.info(info.address, "connecting, gatt=%d, lastState=%s", status, lastState);
            // Intermediate states return before the timeout is cancelled, so the connect or
            // disconnect timeout keeps running.
            return;
        } else if (newState == 0) {
            DeviceLog.info(info.address, "disconnected, gatt=%d, lastState=%s", status, lastState);
            // Skip-type devices with hardwareVersion 6 or one of four firmwareVersion values are
            // forgotten from memory on disconnect; info is still used below. This is the same set
            // saveCache leaves out, since -268435459 and -268435457 are 0xEFFFFFFD and 0xEFFFFFFF.
            if (info.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
                if (info.hardwareVersion != 6) {
                    int subType = info.firmwareVersion;
                    if (subType == -268435459 || subType == -268435457 || subType == -1 || subType == -2) {
                        handler.devices.remove(identifier);
                    }
                } else {
                    handler.devices.remove(identifier);
                }
            }
        } else if (newState == 3) {
            DeviceLog.info(info.address, "disconnecting, gatt=%d, lastState=%s", status, lastState);
            return;
        }
        handler.cancelTimeout(identifier);
        // Any waiter on a descriptor write is released, whatever the status, so it doesn't
        // outlive the link.
        try {
            String address = gatt.getDevice().getAddress();
            if (handler.indicateHandlers.containsKey(address)) {
                NotifyLock notifyLock = handler.indicateHandlers.get(address);
                handler.indicateHandlers.remove(address);
                if (notifyLock != null) {
                    notifyLock.notifyWaiters();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == 0) {
            if (newState == 2) {
                info.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
                info.bluetoothGatt = gatt;
            } else {
                // Removing the connectCounts entry lets clearCache(null) drop this device later.
                handler.connectCounts.remove(identifier);
                info.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                // A device already marked disconnected, for example by an earlier non-zero status,
                // is not disconnected and closed again.
                if (lastState != ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                    try {
                        gatt.disconnect();
                        gatt.close();
                        DeviceLog.info(info.address, "close gatt");
                    } catch (Exception e) {
                        DeviceLog.warn(info.address, "close gatt error, " + e.getMessage());
                    }
                }
            }
        } else {
            // Example: a link reported as newState 2 with a non-zero status still ends here as
            // disconnected, and the gatt is closed, so the next connect opens a new one.
            gatt.disconnect();
            gatt.close();
            DeviceLog.info(info.address, "close gatt");
            info.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
        }
        ConnectStateModel connectState = new ConnectStateModel();
        connectState.connectState = info.connectState;
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, connectState, null));
    }
}
