/*
 * Wraps a list of ICAFRecentFood for the database request named "RecentFoodSave", sent with method
 * UPDATE under module "Kitchen".
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import java.util.List;

public class ICAFDBFoodRecentSaveRequest extends ICAFDBCommandRequest {

    private List<ICAFRecentFood> data;

    /**
     * The only constructor; it keeps the caller's list by reference, not a copy.
     */
    public ICAFDBFoodRecentSaveRequest(List<ICAFRecentFood> data) {
        this.dbRequestName = "RecentFoodSave";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Kitchen";
        this.data = data;
    }
}
