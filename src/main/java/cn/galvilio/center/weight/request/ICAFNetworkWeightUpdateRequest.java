/*
 * Posts the ICAFWeight records in datas to /api/device/update_weight_datas under the Account
 * module, with apiName WeightUpdate. Only a no-argument constructor exists, so datas is null until
 * setDatas.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends changed weight records (e.g. claimed by another user).
 */
public class ICAFNetworkWeightUpdateRequest extends ICAFBaseNetworkRequest {

    private List<ICAFWeight> datas;

    public ICAFNetworkWeightUpdateRequest() {
        this.apiName = "WeightUpdate";
        this.apiUrl = "/api/device/update_weight_datas";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
    }
}
