/*
 * Bundles what a view needs to show a food entry: a meal type code, the owning
 * ICAFNutritionRecord, and either a whole ICAFMeal or a single ICAFFood. The constructor chosen
 * decides whether meal or food is filled, and the other stays null, so readers must check both.
 * isFromDetail stays false unless setFromDetail is called.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

public class ICAFFoodViewInfo implements Serializable {

    private ICAFFood food;
    private ICAFMeal meal;
    private ICAFNutritionRecord record;
    /**
     * Same kind of code as ICAFMeal.getType and the value ICAFNutritionRecord.getFoodMealsType
     * returns.
     */
    private int mealType;

    private boolean isFromDetail;

    public ICAFFoodViewInfo(int mealType, ICAFMeal meal, ICAFNutritionRecord record) {
        this.meal = meal;
        this.record = record;
        this.mealType = mealType;
    }

    public ICAFFoodViewInfo(int mealType, ICAFFood food, ICAFNutritionRecord record) {
        this.food = food;
        this.record = record;
        this.mealType = mealType;
    }

    /**
     * Sets only the meal type; food, meal and record stay null until their setters are called.
     */
    public ICAFFoodViewInfo(int mealType) {
        this.mealType = mealType;
    }

    public ICAFFoodViewInfo() {
    }

    public ICAFFood getFood() {
        return food;
    }

    public ICAFMeal getMeal() {
        return meal;
    }

    public int getMealType() {
        return mealType;
    }

    public ICAFNutritionRecord getRecord() {
        return record;
    }

    public boolean isFromDetail() {
        return isFromDetail;
    }

    public void setFood(ICAFFood food) {
        this.food = food;
    }

    public void setFromDetail(boolean fromDetail) {
        isFromDetail = fromDetail;
    }

    public void setMeal(ICAFMeal meal) {
        this.meal = meal;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public void setRecord(ICAFNutritionRecord record) {
        this.record = record;
    }
}
