package cn.galvilio.center.scale_kitchen.response;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkFoodCategoryQueryResponse extends ICAFCenterNetworkResponse {

    private List<ICAFFoodCategory> food_category;

    public List<ICAFFoodCategory> getFood_category() {
        return food_category;
    }

    public void setFood_category(List<ICAFFoodCategory> food_category) {
        this.food_category = food_category;
    }
}
