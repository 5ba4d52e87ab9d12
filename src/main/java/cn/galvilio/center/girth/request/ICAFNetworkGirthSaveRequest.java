/*
 * Describes a POST call to the ruler-data insert path under module "Girth". Girth readings travel
 * as ICAFHeight objects, one or many per call.
 */
package cn.galvilio.center.girth.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves new girth records (kept as ICAFHeight rows).
 */
public class ICAFNetworkGirthSaveRequest extends ICAFBaseNetworkRequest {

    private List<ICAFHeight> datas;

    public ICAFNetworkGirthSaveRequest() {
        this.apiName = "GirthSave";
        this.apiUrl = "/api/device/insert_ruler_datas";
        this.apiMethod = "POST";
        this.module = "Girth";
    }

    /**
     * this() sets the call fields first; the single record is then wrapped in a new one-element
     * list, so a null record becomes a list holding null.
     */
    public ICAFNetworkGirthSaveRequest(ICAFHeight data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    /**
     * The list is copied, so later edits to the caller's list do not change what this request
     * holds; a null list throws.
     */
    public ICAFNetworkGirthSaveRequest(List<ICAFHeight> datas) {
        this();
        this.datas = new ArrayList<>(datas);
    }

    public List<ICAFHeight> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFHeight> datas) {
        this.datas = datas;
    }
}
