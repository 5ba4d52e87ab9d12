/*
 * Carries the device records reported by a database delete; getDevices returns the list setDevices
 * stored, or null if none was set.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import java.util.List;

public class ICAFDBDeviceDeleteResponse extends ICAFDBResultResponse {
    private List<ICAFDevice> devices;

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }
}
