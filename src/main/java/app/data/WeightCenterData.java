package app.data;

/**
 * A balance reading: weight on the left and right side (g, kg, lb, st and st:lb), the shares in
 * percent, and the divisions and decimals the scale shows.
 */
public class WeightCenterData implements Cloneable {
    public boolean isStabilized;
    public int leftWeightG;
    public int rightWeightG;
    public double leftWeightKg;
    public double rightWeightKg;
    public double leftWeightLb;
    public double rightWeightLb;
    public int leftWeightSt;
    public double leftWeightStLb;
    public int rightWeightSt;
    public double rightWeightStLb;
    public double leftPercent;
    public double rightPercent;
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int precisionKg;
    public int precisionLb;
    public int precisionStLb;
    public long time;

    @Override
    public WeightCenterData clone() {
        try {
            return (WeightCenterData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
