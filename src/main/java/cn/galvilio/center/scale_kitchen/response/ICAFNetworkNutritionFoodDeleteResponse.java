package cn.galvilio.center.scale_kitchen.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkNutritionFoodDeleteResponse extends ICAFCenterNetworkResponse {
}
