package cn.galvilio.center.page.response;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.base.BaseResponse;

/**
 * Carries the food picked in the food library back to the weighing page.
 */
public class ICAFPageKitchenFoodSelectResponse extends BaseResponse {
    private final ICAFFood food;

    public ICAFPageKitchenFoodSelectResponse(ICAFFood food) {
        this.food = food;
    }

    public ICAFFood getFood() {
        return food;
    }
}
