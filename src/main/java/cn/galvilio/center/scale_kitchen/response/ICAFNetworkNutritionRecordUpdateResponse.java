package cn.galvilio.center.scale_kitchen.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkNutritionRecordUpdateResponse extends ICAFCenterNetworkResponse {
}
