/*
 * Builds a weight-module database command named WeightDeleteListByData using the
 * DELETE_LIST_BY_DATA_ID method. The list constructor also fills in the data IDs to remove.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

/**
 * Filename:       ICAFDBWeightDeleteListByDataIDRequest.java
 */

public class ICAFDBWeightDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    private ICAFWeight weight;

    public ICAFDBWeightDeleteListByDataIDRequest() {
        dbRequestName = "WeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "weight";
    }

    /**
     * Passes idList through ViewUtils.getDataIds and hands the result to the inherited
     * setListDataID. The no-argument constructor does not call setListDataID.
     */
    public ICAFDBWeightDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> idList) {
        dbRequestName = "WeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "weight";
        setListDataID(ViewUtils.getDataIds(idList));
    }
}
