package cn.galvilio.center.skip.request;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves skipping sessions not yet on the server.
 */
public class ICAFNetworkSkipSaveRequest extends ICAFBaseNetworkRequest {

    private List<ICAFSkip> datas;

    public ICAFNetworkSkipSaveRequest() {
        this.apiName = "SkipSave";
        this.apiUrl = "/api/device/insert_skip_datas";
        this.apiMethod = "POST";
        this.module = "Skip";
    }

    public ICAFNetworkSkipSaveRequest(List<ICAFSkip> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFSkip> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFSkip> datas) {
        this.datas = datas;
    }
}
