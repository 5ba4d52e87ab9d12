package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Posted when the nutrient order was changed, so the kitchen pages rebuild their lists.
 */
public class ICAFPageKitchenNutritionSortResponse extends BaseResponse {
}
