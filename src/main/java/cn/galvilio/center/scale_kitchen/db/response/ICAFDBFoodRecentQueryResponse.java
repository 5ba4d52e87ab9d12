package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import java.util.List;

public class ICAFDBFoodRecentQueryResponse extends ICAFDBResultResponse {
    private List<ICAFRecentFood> foods;

    public List<ICAFRecentFood> getFoods() {
        return foods;
    }

    public void setFoods(List<ICAFRecentFood> foods) {
        this.foods = foods;
    }
}
