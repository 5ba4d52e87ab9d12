package kotlin.jvm.internal;

import app.food.FoodWeighing;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }

    // Grams to a kitchen unit tag (2 ml milk, 3 oz, 4 lb:oz, 5 fl oz, 6 fl oz milk; else g or ml): {value} or {lb, oz}.
    public static double[] R(double valueG, int unit) {
        double oz = valueG / 28.349523125d;
        double mlMilk = valueG / 1.03d;
        switch (unit) {
            case 2:
                return new double[]{mlMilk};
            case 3:
                return new double[]{oz};
            case 4:
                double lb = Math.floor(oz / 16d);
                return new double[]{lb, oz - lb * 16d};
            case 5:
                return new double[]{valueG / 29.5735295625d};
            case 6:
                return new double[]{mlMilk / 29.5735295625d};
            default:
                return new double[]{valueG};
        }
    }

    // The meal entry for a weighing: its food scaled to the food's weight_g and weight text, with the weighing device's id.
    public static ICAFFood n(FoodWeighing weighing) {
        ICAFFood food = new ICAFFood(weighing.food, weighing.food.getWeight_g(), weighing.food.getWeight());
        if (weighing.device != null) {
            food.setDevice_id(weighing.device.getDevice_id());
        }
        return food;
    }
}
