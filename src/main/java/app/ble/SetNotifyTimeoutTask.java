/*
 * Timer callback for a set-notify request that got no result in time. It logs the characteristic
 * UUID under the device address, then posts a set-notify upload event for the UUID. The event
 * carries the request data together with an exception that marks the failure. Unlike the failure
 * path in SetNotifyResultTask, the data is still attached.
 */
package app.ble;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.eventbus2.EventBus;
import app.upload.model.NameModel;

import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class SetNotifyTimeoutTask implements RepeatTimer.TickListener {
    public final DeviceInfo connection;
    public final String characteristicUuid;
    public final String uuid;
    public final NameModel data;

    public SetNotifyTimeoutTask(DeviceInfo connection, String characteristicUuid, String uuid, NameModel data) {
        this.connection = connection;
        this.characteristicUuid = characteristicUuid;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void onTick() {
        DeviceLog.info(this.connection.address, "set notify timeout, characteristic:%s",
                this.characteristicUuid);

        ICErrorCode code = ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL;
        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                this.uuid, this.data, new Exception()));
    }
}
