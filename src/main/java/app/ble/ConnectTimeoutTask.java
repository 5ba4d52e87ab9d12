/*
 * Fires when a connect started by BleHandler.connect gets no answer within TIMEOUT_MS. It asks any
 * open gatt to disconnect, without closing it, and posts a ConnectChanged event with an exception
 * and no state model. ConnectionStateTask cancels it when the link connects or drops first.
 */
package app.ble;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class ConnectTimeoutTask implements RepeatTimer.TickListener {
    public final DeviceInfo info;
    public final String identifier;

    public ConnectTimeoutTask(DeviceInfo device, String identifier) {
        this.info = device;
        this.identifier = identifier;
    }

    @Override
    public final void onTick() {
        if (info.bluetoothGatt != null) {
            DeviceLog.info(info.address, "close gatt");
            info.bluetoothGatt.disconnect();
        }
        DeviceLog.warn(info.address, "connect timeout...");
        EventBus.post(ICBleUploadEvent.a(
                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                identifier, null, new Exception()
        ));
    }
}
