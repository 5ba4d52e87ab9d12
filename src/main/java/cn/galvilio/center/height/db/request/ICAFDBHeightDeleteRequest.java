/*
 * Describes a single-record delete of Height data. Each constructor sets the DELETE method,
 * request name and module, and the id constructor also adds a where clause that selects the row by
 * data_id.
 */
package cn.galvilio.center.height.db.request;

import app.parse.CssUnits;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.HashMap;

public class ICAFDBHeightDeleteRequest extends ICAFDBCommandRequest {
    private ICAFHeight icafHeight;

    public ICAFDBHeightDeleteRequest() {
        dbRequestName = "HeightDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "Height";
    }

    public ICAFDBHeightDeleteRequest(String dataID) {
        dbRequestName = "HeightDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "Height";
        HashMap<String, String> map = CssUnits.mapOf("data_id", dataID);
        // The outer key is the entity's class name, so the data_id condition is grouped under
        // ICAFHeight.
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFHeight.class.getName(), map);
        setWhere(where);
    }
}
