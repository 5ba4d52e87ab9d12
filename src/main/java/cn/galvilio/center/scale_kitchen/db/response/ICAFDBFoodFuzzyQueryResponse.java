/*
 * Holds the list of ICAFFood entries a fuzzy food search returns, alongside the result fields it
 * inherits from ICAFDBResultResponse.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.List;

/**
 * 模糊搜索食物的结果
 */
public class ICAFDBFoodFuzzyQueryResponse extends ICAFDBResultResponse {

    /**
     * Stays null until setFoods is called, so readers should not assume an empty list.
     */
    private List<ICAFFood> foods;

    public List<ICAFFood> getFoods() {
        return foods;
    }

    public void setFoods(List<ICAFFood> foods) {
        this.foods = foods;
    }
}
