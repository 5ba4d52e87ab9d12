/*
 * Describes a POST to /api/device/modify that sends a device id and a name; the constructor fixes
 * the endpoint and the setters return this so both can be chained.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceModifyRequest extends ICAFBaseNetworkRequest {

    private String device_id;
    private String name;

    public String getDevice_id() {
        return device_id;
    }

    public String getName() {
        return name;
    }

    public ICAFNetworkDeviceModifyRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public ICAFNetworkDeviceModifyRequest setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Only the endpoint fields are set here; device_id and name stay null until their setters run.
     */
    public ICAFNetworkDeviceModifyRequest() {
        this.apiName = "DeviceModify";
        this.apiUrl = "/api/device/modify";
        this.apiMethod = "POST";
        this.module = "Account";
    }
}
