/*
 * Adds a list of ICAFThirdPart under the field third_list. The getter hands back that same list,
 * which is null until setThird_list stores one.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkThirdListResponse extends ICAFCenterNetworkResponse {

    private List<ICAFThirdPart> third_list;

    public List<ICAFThirdPart> getThird_list() {
        return third_list;
    }

    public void setThird_list(List<ICAFThirdPart> third_list) {
        this.third_list = third_list;
    }
}
