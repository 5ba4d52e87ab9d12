/*
 * Fires when a disconnect wait runs out: logs a warning against the stored device address, then
 * posts a connect-changed upload event for the stored identifier on the event bus.
 */
package app.ble;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class DisconnectTimeoutHandler implements RepeatTimer.TickListener {
    public final DeviceInfo deviceInfo;
    public final String identifier;

    public DisconnectTimeoutHandler(DeviceInfo deviceInfo, String identifier) {
        this.deviceInfo = deviceInfo;
        this.identifier = identifier;
    }

    @Override
    public final void onTick() {
        DeviceLog.warn(deviceInfo.address, "disconnect timeout");
        ICErrorCode errorCode = ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL;
        Exception exception = new Exception();
        // The event passes null for the model and a bare Exception, so subscribers get only the
        // identifier and the failure.
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                identifier, null, exception));
    }
}
