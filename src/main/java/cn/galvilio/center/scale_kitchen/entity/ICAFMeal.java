/*
 * Groups the foods logged under one meal type code. ICAFNutritionRecord keeps a list of these and
 * reports the type from getFoodMealsType. foods may be null, and the record's loops skip it in
 * that case.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;
import java.util.List;

public class ICAFMeal implements Serializable {

    private int type;
    private List<ICAFFood> foods;

    public ICAFMeal() {
    }

    public List<ICAFFood> getFoods() {
        return foods;
    }

    public int getType() {
        return type;
    }

    public void setFoods(List<ICAFFood> foods) {
        this.foods = foods;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ICAFMeal(int type, List<ICAFFood> foods) {
        this.type = type;
        this.foods = foods;
    }
}
