/*
 * Wrapper whose JSON form is the ext string of ICAFNutritionRecord, holding the meal list. It
 * starts with an empty list, but setMeals may store null.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICAFMealExt implements Serializable {
    /**
     * ICAFNutritionRecord 的 ext 数据
     */
    private List<ICAFMeal> meals = new ArrayList<>();

    public List<ICAFMeal> getMeals() {
        return meals;
    }

    public void setMeals(List<ICAFMeal> meals) {
        this.meals = meals;
    }
}
