package cn.galvilio.icdevicemanager.notify.ble;

import app.eventbus2.SequenceGenerator;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

/**
 * A command for the BLE manager: e the command, d the device identifier it is for (null for
 * scans), f its model, g the raw advertising bytes of PostAdv.
 */
public class ICBlePublishEvent extends SequenceGenerator {
    public String d;
    public ICBlePublishEventType e;
    public ICBlePBaseModel f;
    public Object g;

    public enum ICBlePublishEventType {
        ICBlePublishEventTypeStartScan,
        ICBlePublishEventTypeStopScan,
        ICBlePublishEventTypeSearch,
        ICBlePublishEventTypeStopSearch,
        ICBlePublishEventTypeConnect,
        ICBlePublishEventTypeDisconnect,
        ICBlePublishEventTypeDiscoverService,
        ICBlePublishEventTypeDiscoverCharacteristic,
        ICBlePublishEventTypeSetNotify,
        ICBlePublishEventTypeReadValue,
        ICBlePublishEventTypeWriteValue,
        ICBlePublishEventTypeReadRSSI,
        ICBlePublishEventTypeRequestMTU,
        ICBlePublishEventTypePostAdv
    }
}
