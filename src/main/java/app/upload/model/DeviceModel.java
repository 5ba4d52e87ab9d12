package app.upload.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload model describing one device through identity strings, type enums and numeric settings.
 * The version is a boxed Integer and may be null, unlike the other numbers.
 */
public final class DeviceModel extends ICBleUBaseModel {
    public String name;
    public String mac;
    public ICDeviceType deviceType;
    public ICDeviceCommunicationType communicationType;
    public String serialNumber;
    public Integer version;
    public int width;
    public int height;
    public int minValue;
    public int maxValue;
    public int level;
    public int count;
    public int mode;
    public int sequence;
    public int state;
    public ArrayList records;
    public List<String> tags;
    public byte[] payload;
}
