/*
 * Builds a Kitchen-module command that deletes nutrition records by a list of data ids rather than
 * through a where map. The list constructor turns the ICAFDeleteDataInfo entries into ids with
 * ViewUtils.getDataIds and stores them through setListDataID. The no-argument form leaves the list
 * unset.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

public class ICAFDBNutritionRecordDeleteListByDataIDRequest extends ICAFDBCommandRequest {

    private ICAFNutritionRecord data;

    public ICAFDBNutritionRecordDeleteListByDataIDRequest(){
        this.dbRequestName = "NutritionRecordDeleteListByData";
        this.dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        this.module = "Kitchen";
    }

    public ICAFDBNutritionRecordDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> data_ids){
        this.dbRequestName = "NutritionRecordDeleteListByData";
        this.dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        this.module = "Kitchen";
        this.setListDataID(ViewUtils.getDataIds(data_ids));
    }
}
