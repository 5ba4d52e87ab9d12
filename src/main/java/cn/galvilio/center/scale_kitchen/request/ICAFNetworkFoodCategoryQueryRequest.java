package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFoodCategoryQueryRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFoodCategoryQueryRequest() {
        this.apiName = "FoodCategoryQuery";
        this.apiUrl = "/api/device/food_category";
        this.apiMethod = "POST";
        this.module = "Kitchen";
    }
}
