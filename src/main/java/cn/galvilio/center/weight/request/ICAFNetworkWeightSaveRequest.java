/*
 * Network request that POSTs the ICAFWeight records in datas to /api/device/insert_weight_data
 * under the Account module, with apiName WeightSave.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves new weight records.
 */
public class ICAFNetworkWeightSaveRequest extends ICAFBaseNetworkRequest {

    private List<ICAFWeight> datas;

    public ICAFNetworkWeightSaveRequest() {
        this.apiName = "WeightSave";
        this.apiUrl = "/api/device/insert_weight_data";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    /**
     * Runs the tag-setting constructor, then wraps the one record in a new list. Saving one
     * reading therefore sends a datas list of size 1, and a null argument still yields a list of
     * size 1.
     */
    public ICAFNetworkWeightSaveRequest(ICAFWeight data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
    }
}
