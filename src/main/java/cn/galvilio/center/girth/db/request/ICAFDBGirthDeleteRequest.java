/*
 * Builds a DELETE command for girth records in the local database. When a data_id is given, it is
 * placed in the where map under the ICAFHeight class name through setWhere.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.HashMap;

public class ICAFDBGirthDeleteRequest extends ICAFDBCommandRequest {

    private ICAFHeight icafHeight;


    /**
     * The condition is keyed by ICAFHeight, so girth rows are matched against that entity's
     * data_id label.
     */
    public ICAFDBGirthDeleteRequest(String data_id) {
        this.dbRequestName = "GirthDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Girth";

        HashMap<String, String> param = new HashMap<>();
        param.put("data_id", data_id);
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put(ICAFHeight.class.getName(), param);
        this.setWhere(map);

    }

    /**
     * Sets the same name, method and module but no where map; any condition has to be supplied
     * before the request runs.
     */
    public ICAFDBGirthDeleteRequest() {
        this.dbRequestName = "GirthDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Girth";

    }
}
