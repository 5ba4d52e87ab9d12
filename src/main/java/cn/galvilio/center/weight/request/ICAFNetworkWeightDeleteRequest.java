/*
 * Network request that posts to /api/device/delete_weight_datas in the Account module. Each
 * ICWeightDelteReq in datas names one record by data_id and data_flag.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes weight records by data_id.
 */
public class ICAFNetworkWeightDeleteRequest extends ICAFBaseNetworkRequest {

    private List<ICWeightDelteReq> datas;

    /**
     * Sets only the API name, URL, method and module; datas stays null until setDatas.
     */
    public ICAFNetworkWeightDeleteRequest() {
        this.apiName = "WeightDelete";
        this.apiUrl = "/api/device/delete_weight_datas";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public List<ICWeightDelteReq> getDatas() {
        return datas;
    }

    public void setDatas(List<ICWeightDelteReq> datas) {
        this.datas = datas;
    }
}
