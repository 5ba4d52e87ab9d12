/*
 * Builds an UPDATE command in the Device module that carries a list of devices, set through
 * setDevice after construction.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFDevice;
import java.util.List;

public class ICAFDBDeviceUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFDevice> devices;

    public ICAFDBDeviceUpdateRequest() {
        this.dbRequestName = "DeviceUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Device";
    }

    /**
     * Despite the singular name, returns the whole list, or null if setDevice was never called.
     */
    public List<ICAFDevice> getDevice() {
        return devices;
    }

    public void setDevice(List<ICAFDevice> devices) {
        this.devices = devices;
    }
}
