/*
 * Holds a single reading as the same quantity in every unit field, with a decimals count per unit,
 * and clone gives an independent copy of it.
 */
package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One kitchen-scale reading in every unit the scale knows, with the decimals each shows.
 */
public class KitchenScaleData implements Cloneable {
    public boolean stabilized;
    public boolean tare;
    public boolean negative;
    public ICConstant.ICKitchenScaleUnit unit;
    public int unitType;
    public int precision;
    public int precisionG;
    public int precisionMl;
    public int precisionLbOz;
    public int precisionOz;
    public int precisionMlMilk;
    public int precisionFlOzUs;
    public int precisionFlOzUk;
    public int precisionFlOzMilkUs;
    public int precisionFlOzMilkUk;
    public int valueMg;
    public double valueG;
    public double valueOz;
    public int valueLb;
    public double valueLbOz;
    public double valueMl;
    public double valueMlMilk;
    public double valueFlOz;
    public double valueFlOzUk;
    public double valueFlOzMilk;
    public double valueFlOzMilkUk;
    public long time;

    @Override
    public KitchenScaleData clone() {
        // super.clone copies each field, and all of them are primitives or an enum constant, so
        // the copy shares nothing mutable with this reading.
        try {
            return (KitchenScaleData) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw and this branch does
            // not run.
            return null;
        }
    }
}
