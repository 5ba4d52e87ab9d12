/*
 * Plain mutable record describing one supported device type; DeviceConfig fills it in and uses
 * productId as its map key.
 */
package device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 设备类型信息
 */
public final class DeviceTypeInfo {

    /**
     * 设备类型
     */
    public ICConstant.ICDeviceType deviceType;

    /**
     * 连接类型
     */
    public ICConstant.ICDeviceCommunicationType communicationType;

    /**
     * 设备版本
     */
    public int version;

    public int productId;
}
