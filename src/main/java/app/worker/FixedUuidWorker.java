/*
 * Sends writes to fixed service and characteristic UUIDs and still offers a write to any UUIDs
 * with a chosen timeout.
 */
package app.worker;

import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;

import app.device.DeviceLog;
import app.util2.AppUtil;

public class FixedUuidWorker extends BaseBleWorker {
    @Override
    public final void writeData(byte[] value, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType type) {
        ICBlePWriteDataModel writeData = new ICBlePWriteDataModel();
        writeData.b = "5833FF01-9B8B-5191-6142-22A4536EF123";
        writeData.c = "5833FF02-9B8B-5191-6142-22A4536EF123";
        writeData.d = value;
        writeData.e = 100;
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, writeData);
    }
    /**
     * Logs the payload in hex, then writes to the given UUIDs, putting timeoutMillis in e.
     */
    public final void writeValue(byte[] value, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType type, int timeoutMillis) {
        DeviceLog.info(this.context.mac, "write data:%s", AppUtil.bytesToHex(value));
        ICBlePWriteDataModel writeData = new ICBlePWriteDataModel();
        writeData.b = serviceUuid;
        writeData.c = characteristicUuid;
        writeData.d = value;
        writeData.e = timeoutMillis;
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, writeData);
    }
}
