/*
 * Fires when service discovery started by BleHandler.discoverServices gets no answer within
 * TIMEOUT_MS, and posts a DiscoverService event with an exception. ServicesDiscoveredTask cancels
 * it when the callback arrives; it only reports, leaving the gatt as it is.
 */
package app.ble;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class DiscoverTimeoutTask implements RepeatTimer.TickListener {
    public final DeviceInfo info;
    public final String identifier;

    public DiscoverTimeoutTask(DeviceInfo device, String identifier) {
        this.info = device;
        this.identifier = identifier;
    }

    @Override
    public final void onTick() {
        DeviceLog.warn(info.address, "discover services timeout");
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, new Exception()));
    }
}
