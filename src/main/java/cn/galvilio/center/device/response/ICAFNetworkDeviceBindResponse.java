/*
 * Receives the answer to a bind, holding one device record and one bind record alongside the
 * inherited response fields.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * Answer to a bind: the device record and the user's bind record.
 */
public class ICAFNetworkDeviceBindResponse extends ICAFCenterNetworkResponse {

    /**
     * Despite the plural name, holds a single ICAFDevice, not a list.
     */
    private ICAFDevice devices;
    private ICAFBindInfo bind_device;

    public ICAFDevice getDevices() {
        return devices;
    }

    public void setDevices(ICAFDevice devices) {
        this.devices = devices;
    }

    public ICAFBindInfo getBind_device() {
        return bind_device;
    }

    public void setBind_device(ICAFBindInfo bind_device) {
        this.bind_device = bind_device;
    }
}
