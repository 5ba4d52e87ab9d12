/*
 * Holds one stored reading: weight in several units with precision and division settings, time,
 * heart rate, electrode count, impedance values, a WeightCenterData record and calculation
 * settings. clone gives a shallow copy that shares centerData, impendences and bfaType with the
 * original. toString lists the values under an ICWeightHistoryData label.
 */
package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public final class WeightHistoryData implements Cloneable {
    /**
     * Boxed, so it may be null, and toString then prints null.
     */
    public Long userId;
    public int weightG;
    public double weightKg;
    public double weightLb;
    public int weightSt;
    public double weightStLb;

    public int precisionKg;
    public int precisionLb;
    public int precisionStLb;
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int stScaleDivision;

    /**
     * An int here but a long in WeightData, so assigning this value to WeightData.time widens on
     * its own.
     */
    public int time;
    public int hr;
    /**
     * Defaults to 0, while WeightData.electrode starts at 4, so an unset value copied across
     * changes from one default to the other.
     */
    public int electrode;

    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;

    /**
     * Only the reference is copied by clone, so both copies share one WeightCenterData.
     */
    public WeightCenterData centerData;

    public int dataCalcType;
    public ICConstant.ICBFAType bfaType;
    public int impendenceType; 
    public int impendenceProperty; 
    /**
     * The list is shared after clone as well: appending to the copy's list changes the original's.
     */
    public List<Double> impendences; 

    public WeightHistoryData() {
    }

    /**
     * If the clone fails, the stack trace is printed and null is returned instead of an exception.
     */
    @Override public final WeightHistoryData clone() {
        WeightHistoryData o = null;
        try {
            o = (WeightHistoryData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public final String toString() {
        return "ICWeightHistoryData{" + "userId=" + userId + ", weight_g=" + weightG +
                ", weight_kg=" + weightKg + ", weight_lb=" + weightLb + ", weight_st=" +
                weightSt + ", weight_st_lb=" + weightStLb + ", precision_kg=" + precisionKg +
                ", precision_lb=" + precisionLb + ", precision_st_lb=" + precisionStLb +
                ", kg_scale_division=" + kgScaleDivision + ", lb_scale_division=" + lbScaleDivision +
                ", time=" + time + ", hr=" + hr + ", electrode=" + electrode + ", imp=" + imp +
                ", imp2=" + imp2 + ", imp3=" + imp3 + ", imp4=" + imp4 + ", imp5=" + imp5 +
                ", centerData=" + centerData + ", data_calc_type=" + dataCalcType + ", bfa_type=" +
                bfaType + ", impendenceType=" + impendenceType + ", impendenceProperty=" +
                impendenceProperty + ", impendences=" + impendences + '}';
    }
}
