/*
 * Holds the result of a bind delete in the database layer as a list of ICAFBindInfo records, read
 * and written through plain accessors and null until set.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import java.util.List;

public class ICAFDBBindDeleteResponse extends ICAFDBResultResponse {
    private List<ICAFBindInfo> binds;

    public List<ICAFBindInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<ICAFBindInfo> binds) {
        this.binds = binds;
    }
}
