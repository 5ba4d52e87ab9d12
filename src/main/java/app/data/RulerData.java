package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One ruler reading: the length in cm, inch and ft+inch with the decimals each shows, the raw
 * length in 0.01 cm, the unit and mode the ruler is in, the body part, and whether it is final.
 */
public class RulerData implements Cloneable {
    public boolean stabilized;
    public int distance;
    public double distanceCm;
    public double distanceIn;
    public int distanceFt;
    public double distanceFtIn;
    public int precisionCm;
    public int precisionIn;
    public ICConstant.ICRulerUnit unit;
    public ICConstant.ICRulerMeasureMode mode;
    public ICConstant.ICRulerBodyPartsType partsType;
    public long time;

    @Override
    public RulerData clone() {
        try {
            return (RulerData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
