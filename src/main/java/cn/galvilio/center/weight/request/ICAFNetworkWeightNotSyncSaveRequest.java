/*
 * Builds the upload of weight records not yet synced, posting to a relative path in the Account
 * module with the records held in one list.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.ArrayList;
import java.util.List;

/**
 * 未同步体重上传
 */

public class ICAFNetworkWeightNotSyncSaveRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkWeightNotSyncSaveRequest(){
        this.apiName = "WeightSave";
        this.apiUrl = "/api/device/insert_weight_datas";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    /**
     * datas has no initializer, so here it is null and a new list is made that holds just
     * weightInfo.
     */
    public ICAFNetworkWeightNotSyncSaveRequest(ICAFWeight weightInfo){
        this.apiName = "WeightSave";
        this.apiUrl = "/api/device/insert_weight_datas";
        this.apiMethod = "POST";
        this.module = "Account";
        if(this.datas == null)
        {
            this.datas = new ArrayList<ICAFWeight>();
        }
        this.datas.clear();
        this.datas.add(weightInfo);
    }

    /**
     * Copies the caller's elements into a new list, so later changes to that list do not reach
     * this request; a null argument makes addAll throw.
     */
    public ICAFNetworkWeightNotSyncSaveRequest(List<ICAFWeight> datas){

        this.apiName = "WeightSave";
        this.apiUrl = "/api/device/insert_weight_datas";
        this.apiMethod = "POST";
        this.module = "Account";
        if(this.datas == null)
        {
            this.datas = new ArrayList<ICAFWeight>();
        }
        this.datas.addAll(datas);
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
    }

    private List<ICAFWeight> datas;
}
