/*
 * Builds an UPDATE command in the Girth module that carries a list of ICAFHeight records to save,
 * given to the constructor or through setListHeight.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.List;

public class ICAFDBGirthSaveRequest extends ICAFDBCommandRequest {

    private List<ICAFHeight> listHeight;

    public ICAFDBGirthSaveRequest() {
        this.dbRequestName = "GirthSave";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Girth";
    }

    public ICAFDBGirthSaveRequest(List<ICAFHeight> listHeight) {
        this.dbRequestName = "GirthSave";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Girth";
        // Keeps the caller's list reference, not a copy, so later changes to that list are visible
        // through getListHeight.
        this.listHeight = listHeight;
    }

    public List<ICAFHeight> getListHeight() {
        return listHeight;
    }

    public void setListHeight(List<ICAFHeight> listHeight) {
        this.listHeight = listHeight;
    }
}
