/*
 * Groups a device entity with its connection data and session data in one mutable holder whose
 * fields are public and start out null.
 */
package cn.galvilio.base;

import cn.galvilio.center.device.entity.ICAFDevice;

import app.data.WeightCenterData;
import app.data.WeightData;

/**
 * 设备信息持有者
 */
public final class DeviceHolder {

    public ICAFDevice device;

    public WeightCenterData connectionInfo;

    public WeightData sessionInfo;

}
