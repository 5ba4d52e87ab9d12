/*
 * Describes a POST call to the height-data update path under module "Height". It has no
 * constructor taking records, so datas stays null until setDatas supplies a list.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends changed height records (e.g. claimed by another user).
 */
public class ICAFNetworkHeightUpdateRequest extends ICAFBaseNetworkRequest {

    private List<ICAFHeight> datas;

    public ICAFNetworkHeightUpdateRequest() {
        this.apiName = "HeightUpdate";
        this.apiUrl = "/api/device/update_height_datas";
        this.apiMethod = "POST";
        this.module = "Height";
    }

    public List<ICAFHeight> getDatas() {
        return datas;
    }

    /**
     * Stores the list by reference; unlike the other request constructors, it makes no copy.
     */
    public void setDatas(List<ICAFHeight> datas) {
        this.datas = datas;
    }
}
