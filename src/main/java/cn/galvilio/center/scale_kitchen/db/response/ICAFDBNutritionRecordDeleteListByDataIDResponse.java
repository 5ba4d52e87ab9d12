package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;

/**
 * 根据data_id列表批量删除Record
 */

public class ICAFDBNutritionRecordDeleteListByDataIDResponse extends ICAFDBCommandRequest {
}
