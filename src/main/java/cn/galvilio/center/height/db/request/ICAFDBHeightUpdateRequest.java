/*
 * Wraps a list of ICAFHeight rows for the database request named "HeightUpdate", also sent with
 * method UPDATE. Only the request name tells it apart from HeightSave.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.List;

public class ICAFDBHeightUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFHeight> listHeight;

    public ICAFDBHeightUpdateRequest() {
        this.dbRequestName = "HeightUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Height";
    }

    /**
     * Stores the caller's list itself rather than a copy. The no-argument constructor leaves the
     * list null until setListHeight is called.
     */
    public ICAFDBHeightUpdateRequest(List<ICAFHeight> listHeight) {
        this.dbRequestName = "HeightUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Height";
        this.listHeight = listHeight;
    }

    public List<ICAFHeight> getListHeight() {
        return listHeight;
    }

    public void setListHeight(List<ICAFHeight> listHeight) {
        this.listHeight = listHeight;
    }
}
