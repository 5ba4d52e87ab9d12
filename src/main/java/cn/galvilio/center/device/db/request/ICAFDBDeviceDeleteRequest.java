/*
 * Builds a DELETE command in the Device module; the constructor fixes its name and method, and the
 * device to delete is attached afterwards.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFDevice;

public class ICAFDBDeviceDeleteRequest extends ICAFDBCommandRequest {

    /**
     * Null until setDevice is called.
     */
    private ICAFDevice device;

    public ICAFDBDeviceDeleteRequest() {
        this.dbRequestName = "DeviceDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Device";
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }
}
