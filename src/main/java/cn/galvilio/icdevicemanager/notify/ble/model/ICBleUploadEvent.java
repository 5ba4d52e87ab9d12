package cn.galvilio.icdevicemanager.notify.ble.model;

import app.eventbus2.SequenceGenerator;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

/**
 * What the BLE manager reports: e the kind of report, d the device identifier, f its model, g the
 * error when the operation failed.
 */
public class ICBleUploadEvent extends SequenceGenerator {
    public String d;
    public ICBleUploadEventType e;
    public ICBleUBaseModel f;
    public Exception g;

    public static ICBleUploadEvent a(ICBleUploadEventType type, String identifier, ICBleUBaseModel model, Exception error) {
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.e = type;
        event.d = identifier;
        event.f = model;
        event.g = error;
        return event;
    }

    public enum ICBleUploadEventType {
        ICBleUploadEventTypeStateChanged,
        ICBleUploadEventTypeScanDevice,
        ICBleUploadEventTypeSearch,
        ICBleUploadEventTypeConnectChanged,
        ICBleUploadEventTypeDiscoverService,
        ICBleUploadEventTypeDiscoverCharacteristic,
        ICBleUploadEventTypeSetNotify,
        ICBleUploadEventTypeReadData,
        ICBleUploadEventTypeWriteData,
        ICBleUploadEventTypeReadRSSI,
        ICBleUploadEventTypeMTUChanged
    }
}
