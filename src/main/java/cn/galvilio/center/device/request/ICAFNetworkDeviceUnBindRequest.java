/*
 * Describes a POST to /api/device/unbind carrying one device id; the constructor fixes the
 * endpoint and setDevice_id returns this for chaining.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceUnBindRequest extends ICAFBaseNetworkRequest {

    /**
     * Null until setDevice_id is called.
     */
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceUnBindRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public ICAFNetworkDeviceUnBindRequest() {
        this.apiName = "DeviceUnBind";
        this.apiUrl = "/api/device/unbind";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
