/*
 * Carries the result of one query that reads both bind records and devices, keeping them as two
 * separate lists.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import java.util.List;

public class ICAFDeviceBindBothQueryResponse extends ICAFDBResultResponse {
    /**
     * The two lists are set independently; nothing here pairs a bind record with its device, and
     * either may be null.
     */
    private List<ICAFBindInfo> bindInfos;
    private List<ICAFDevice> devices;

    public List<ICAFBindInfo> getBindInfos() {
        return bindInfos;
    }

    public void setBindInfos(List<ICAFBindInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }
}
