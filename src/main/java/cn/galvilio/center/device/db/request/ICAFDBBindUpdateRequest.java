/*
 * Bind update request in the Device module of the DB layer that carries a list of bind records.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import java.util.List;

public class ICAFDBBindUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFBindInfo> bindInfos;

    public ICAFDBBindUpdateRequest() {
        this.dbRequestName = "BindUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Device";
    }

    /**
     * The accessor names are singular, but they pass and return the whole list by reference.
     */
    public List<ICAFBindInfo> getBindInfo() {
        return bindInfos;
    }

    public void setBindInfo(List<ICAFBindInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }
}
