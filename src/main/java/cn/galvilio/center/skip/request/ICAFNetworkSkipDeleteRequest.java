package cn.galvilio.center.skip.request;

import cn.galvilio.center.skip.entity.ICAFSkipDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes skipping records by data_id.
 */
public class ICAFNetworkSkipDeleteRequest extends ICAFBaseNetworkRequest {

    private List<ICAFSkipDeleteReq> datas;

    public ICAFNetworkSkipDeleteRequest() {
        this.apiName = "SkipDelete";
        this.apiUrl = "/api/device/delete_skip_datas";
        this.apiMethod = "POST";
        this.module = "Skip";
    }

    public ICAFNetworkSkipDeleteRequest(List<ICAFSkipDeleteReq> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFSkipDeleteReq> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFSkipDeleteReq> datas) {
        this.datas = datas;
    }
}
