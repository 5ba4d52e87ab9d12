/*
 * Describes a POST call to the height-data delete path under module "Height". Each
 * ICAFHeightDeleteReq item names one record by data_id and data_flag.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes height records by data_id.
 */
public class ICAFNetworkHeightDeleteRequest extends ICAFBaseNetworkRequest {

    private List<ICAFHeightDeleteReq> datas;

    public ICAFNetworkHeightDeleteRequest() {
        this.apiName = "HeightDelete";
        this.apiUrl = "/api/device/delete_height_datas";
        this.apiMethod = "POST";
        this.module = "Height";
    }

    /**
     * this() sets the call fields first; the list is then copied, so the caller's later edits do
     * not reach this request, and a null list throws.
     */
    public ICAFNetworkHeightDeleteRequest(List<ICAFHeightDeleteReq> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFHeightDeleteReq> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFHeightDeleteReq> datas) {
        this.datas = datas;
    }
}
