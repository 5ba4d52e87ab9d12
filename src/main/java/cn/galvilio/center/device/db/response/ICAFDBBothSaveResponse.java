/*
 * Carries the result of a save covering both devices and binds, each as its own list.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import java.util.List;

public class ICAFDBBothSaveResponse extends ICAFDBResultResponse {
    /**
     * Devices and binds are set independently, so either list may be null while the other is
     * filled.
     */
    private List<ICAFDevice> devices;
    private List<ICAFBindInfo> binds;

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }

    public List<ICAFBindInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<ICAFBindInfo> binds) {
        this.binds = binds;
    }
}
