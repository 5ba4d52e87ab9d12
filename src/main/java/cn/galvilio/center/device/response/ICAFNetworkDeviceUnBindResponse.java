package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

/**
 * Answer to an unbind; ids are the device ids removed.
 */
public class ICAFNetworkDeviceUnBindResponse extends ICAFCenterNetworkResponse {

    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
