/*
 * Describes a POST call to the height-data insert path under module "Height". It carries one or
 * many ICAFHeight records, always held in a list owned by this request.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves new height records.
 */
public class ICAFNetworkHeightSaveRequest extends ICAFBaseNetworkRequest {

    private List<ICAFHeight> datas;

    public ICAFNetworkHeightSaveRequest() {
        this.apiName = "HeightSave";
        this.apiUrl = "/api/device/insert_height_datas";
        this.apiMethod = "POST";
        this.module = "Height";
    }

    /**
     * this() runs first; the record then goes into a new one-element list, so a null record
     * becomes a list with one null entry.
     */
    public ICAFNetworkHeightSaveRequest(ICAFHeight data) {
        this();
        this.datas = new ArrayList<>();
        this.datas.add(data);
    }

    /**
     * Copies the given list, so changes the caller makes afterwards are not seen here; passing
     * null throws.
     */
    public ICAFNetworkHeightSaveRequest(List<ICAFHeight> datas) {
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
