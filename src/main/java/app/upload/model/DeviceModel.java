package app.upload.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.List;

/**
 * Upload model describing one device through identity strings, type enums and numeric settings.
 * The RSSI is a boxed Integer and may be null, unlike the other numbers.
 */
public final class DeviceModel extends ICBleUBaseModel {
    public String identifier;
    public String name;
    public String mac;
    public Integer rssi;
    public List<String> services;
    public ICDeviceType deviceType;
    public ICDeviceCommunicationType communicationType;
    public int width;
    public int height;
    public int minValue;
    public int maxValue;
    public int level;
    public int count;
    public int mode;
    public int otaType;
    public int stationCode;
    public int state;
    public List functions;
    public byte[] payload;
}
