/*
 * Response holding one ICAFFoodViewInfo, given at construction and replaceable through the setter.
 * The reference is stored as passed, with no copy or null check.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;

public class ICAFPageKitchenFoodDeleteResponse extends BaseResponse {
    private ICAFFoodViewInfo foodViewInfo;

    public ICAFPageKitchenFoodDeleteResponse(ICAFFoodViewInfo kitchenFoodSimpleInfo) {
        this.foodViewInfo = kitchenFoodSimpleInfo;
    }

    public ICAFFoodViewInfo getFoodViewInfo() {
        return foodViewInfo;
    }

    public void setFoodViewInfo(ICAFFoodViewInfo foodViewInfo) {
        this.foodViewInfo = foodViewInfo;
    }
}
