/*
 * Describes a POST call to the ruler-data delete path under module "Girth". The items it carries
 * are the height package's ICAFHeightDeleteReq.
 */
package cn.galvilio.center.girth.request;

import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes girth records by data_id.
 */
public class ICAFNetworkGirthDeleteRequest extends ICAFBaseNetworkRequest {

    /**
     * Stays null after the no-argument constructor until setDatas is called.
     */
    private List<ICAFHeightDeleteReq> datas;

    public ICAFNetworkGirthDeleteRequest() {
        this.apiName = "GirthDelete";
        this.apiUrl = "/api/device/delete_ruler_datas";
        this.apiMethod = "POST";
        this.module = "Girth";
    }

    public ICAFNetworkGirthDeleteRequest(List<ICAFHeightDeleteReq> datas) {
        // this() first fills in the call's name, path, method and module. The list is then copied,
        // so later changes to the caller's list do not reach this request, and a null list throws.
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
