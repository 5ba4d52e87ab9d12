/*
 * Insert request in the Device module of the DB layer that carries one device and one bind record
 * together, so both go into a single request.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

public class ICAFDBBothSaveRequest extends ICAFDBCommandRequest {

    /**
     * Field order matters where the executor pairs request and result fields in declaration order.
     */
    private ICAFDevice device;
    private ICAFBindInfo bindInfo;

    public ICAFDBBothSaveRequest() {
        this.dbRequestName = "BothSave";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "Device";
    }

    /**
     * Uses the same fixed name, method and module as the no-argument form, plus both records;
     * either may be null and can be set later.
     */
    public ICAFDBBothSaveRequest(ICAFDevice device, ICAFBindInfo bindInfo) {
        this.dbRequestName = "BothSave";
        this.dbMethod = ICAFDBMethod.INSERT;
        this.module = "Device";
        this.device = device;
        this.bindInfo = bindInfo;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
