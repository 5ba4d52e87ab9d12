/*
 * Result of an autosign query, shaped like the insert result: a list of ICAFAutoSign records,
 * stored by reference and null until set.
 */
package cn.galvilio.center.autosign.response;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.db.response.ICAFDBResultResponse;
import java.util.List;

public class ICAFDBAutoSignedQueryResponse extends ICAFDBResultResponse {
    private List<ICAFAutoSign> listAutoSign;

    public List<ICAFAutoSign> getListAutoSign() {
        return listAutoSign;
    }

    public void setListAutoSign(List<ICAFAutoSign> listAutoSign) {
        this.listAutoSign = listAutoSign;
    }
}
