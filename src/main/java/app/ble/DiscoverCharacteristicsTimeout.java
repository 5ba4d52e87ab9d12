/*
 * Timer callback for a characteristic discovery that did not finish in time. It logs a warning
 * under the device address and posts a discover-characteristic upload event. The event carries the
 * identifier, the characteristics model and a new exception that marks the outcome as a failure.
 */
package app.ble;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.eventbus2.EventBus;
import app.upload.model.ListModel;

import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class DiscoverCharacteristicsTimeout implements RepeatTimer.TickListener {
    public final DeviceInfo connection;
    public final String identifier;
    public final ListModel characteristics;

    public DiscoverCharacteristicsTimeout(DeviceInfo connection, String identifier, ListModel characteristics) {
        this.connection = connection;
        this.identifier = identifier;
        this.characteristics = characteristics;
    }

    @Override
    public void onTick() {
        DeviceLog.warn(this.connection.address, "discover characteristics timeout");
        ICErrorCode code = ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL;
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, this.identifier, this.characteristics, new Exception()));
    }
}
