package app.data;

/**
 * A balance reading: weight on the left and right side in g, the left share in percent, and the
 * divisions and decimals the scale shows.
 */
public class WeightCenterData {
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
    public long time;
}
