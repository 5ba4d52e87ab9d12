package cn.galvilio.icdevicemanager.notify.worker;

import app.eventbus2.SequenceGenerator;
import scale.model.MacAddress;

/**
 * What a worker reports about its device: d the device, e the kind of report, f its payload
 * (WeightData, KitchenScaleData, RulerData, SkipData, a settings map, ...).
 */
public class ICWUploadEvent extends SequenceGenerator {
    public MacAddress d;
    public ICWUploadEventType e;
    public Object f;

    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected,
        ICWUploadEventTypeDisConnected,
        ICWUploadEventTypeReConnect,
        ICWUploadEventTypeUploadData,
        ICWUploadEventTypeUploadDataEx,
        ICWUploadEventTypeUploadDeviceInfo,
        ICWUploadEventTypeUploadHistoryData,
        ICWUploadEventTypeUploadRSSI,
        ICWUploadEventTypeDeviceOperate,
        ICWUploadEventTypeWorkerOver
    }
}
