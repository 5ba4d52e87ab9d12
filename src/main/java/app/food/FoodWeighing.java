package app.food;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import app.data.KitchenScaleData;

/**
 * Mutable holder for one weighed food. Every field is public, and each constructor leaves the
 * fields it does not set at Java defaults (0, 0.0 or null).
 */
public final class FoodWeighing {

    public int state;
    public ICAFFood food;
    public double weight;
    public KitchenScaleData detail;
    public int index;
    public ICAFDevice device;

    public FoodWeighing(ICAFFood food, KitchenScaleData detail, double weight, int state) {
        this.food = food;
        this.state = state;
        this.weight = weight;
        this.detail = detail;
    }

    public FoodWeighing() {
    }

    public FoodWeighing(int state, double weight, ICAFFood food, KitchenScaleData detail) {
        this.state = state;
        this.food = food;
        this.weight = weight;
        this.detail = detail;
    }

    /**
     * This overload sets index instead of weight, so weight stays 0.0.
     */
    public FoodWeighing(int state, int index, ICAFFood food, KitchenScaleData detail) {
        this.state = state;
        this.index = index;
        this.food = food;
        this.detail = detail;
    }
}
