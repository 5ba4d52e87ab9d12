/*
 * Delete command for a bind record: the constructor fixes the request name, the DELETE method and
 * the device module, and the caller attaches the bind info to remove via setBindInfo.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;

public class ICAFDBBindDeleteRequest extends ICAFDBCommandRequest {
    private ICAFBindInfo bindInfo;

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public ICAFDBBindDeleteRequest() {
        dbRequestName = "BindInfoDbDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "device";
    }
}
