/*
 * Builds a QUERY command for devices in the Device module, either bare or pre-filtered by account
 * through the second constructor.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFDevice;
import java.util.HashMap;

public class ICAFDBDeviceQueryRequest extends ICAFDBCommandRequest {

    private ICAFDevice device;

    public ICAFDBDeviceQueryRequest() {
        this.dbRequestName = "DeviceQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Device";
    }

    public ICAFDBDeviceQueryRequest(String accountId) {
        this.dbRequestName = "DeviceQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "Device";
        // The filter maps the entity's class name to column/value pairs, so an id "7" gives where
        // = {ICAFDevice class name: {account_id: "7"}}; a null accountId is stored as is.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        this.where = new HashMap<>();
        this.where.put(ICAFDevice.class.getName(), fields);
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }
}
