/*
 * Describes a request to delete Height data for many records at once. Both constructors stamp the
 * same request name, the DELETE_LIST_BY_DATA_ID method and the Height module onto inherited
 * fields. Only the list constructor also supplies the ids.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

public class ICAFDBHeightDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    private ICAFHeight icafHeight;

    public ICAFDBHeightDeleteListByDataIDRequest() {
        dbRequestName = "HeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "Height";
    }

    public ICAFDBHeightDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> deleteDataList) {
        dbRequestName = "HeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "Height";
        // Maps each delete entry to its data id through ViewUtils.getDataIds and stores that list
        // as the request's ids.
        setListDataID(ViewUtils.getDataIds(deleteDataList));
    }
}
