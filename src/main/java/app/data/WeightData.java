/*
 * Holds one scale reading as a flat set of public, mutable fields with no checks. These cover
 * weight in several units with precision and division settings, body composition values, standard
 * and range values, impedance values, an optional extension record and calculation settings. clone
 * gives a shallow copy, so the copy shares extData, impendences and bfaType with the original.
 * toString writes the fields as name=value pairs under an ICWeightData label and uses extData's
 * own toString for that part.
 */
package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public final class WeightData implements Cloneable {

    /**
     * Boxed Long, so an unset id stays null rather than 0, and toString prints it as null.
     */
    public Long userId;
    public boolean isStabilized;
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
    public double temperature;      
    public boolean isSupportHR;
    public int hr;
    /**
     * A long here but an int in WeightHistoryData, so copying a history time into this field
     * widens on its own, while the reverse needs a cast that can truncate values above 2147483647.
     */
    public long time;

    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public double physicalAge;
    public double proteinPercent;
    public double smPercent;
    /**
     * The only field with a non-zero default, so a new object reports 4 until a reading overwrites
     * it.
     */
    public int electrode = 4;

    public double bodyScore; 
    public double whr; 
    public int bodyType; 
    
    public double targetWeight;
    public double bfmControl;
    public double ffmControl;
    public double weightControl;
    public double weightStandard;
    public double bfmStandard;
    public double bmiStandard;
    public double smmStandard;
    public double ffmStandard;
    public double bfpStandard;
    public int bmrStandard;
    public double bmiMax;
    public double bmiMin;
    public double bfmMax;
    public double bfmMin;
    public double bfpMax;
    public double bfpMin;
    public double weightMax;
    public double weightMin;
    public double smmMax;
    public double smmMin;
    public double boneMax;
    public double boneMin;
    public int bmrMax;
    public int bmrMin;
    public double waterMassMax;
    public double waterMassMin;
    public double proteinMassMax;
    public double proteinMassMin;
    public double muscleMassMax;
    public double muscleMassMin;

    public double smi; 
    public int obesityDegree; 
    public int state; 

    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;

    /**
     * Null until assigned; after clone both objects point at the same WeightExtData, so a change
     * made through one shows in the other.
     */
    public WeightExtData extData;

    public int dataCalcType;
    public int measureMode;
    
    public ICConstant.ICBFAType bfaType;
    
    public int impendenceType;
    
    public int impendenceProperty;
    
    /**
     * Shared the same way after clone: adding to the copy's list also changes the original's list.
     * toString prints it through List.toString, or as null when unset.
     */
    public List<Double> impendences; 

    /**
     * Leaves every field at its Java default except electrode, so callers must fill in the values
     * they need.
     */
    public WeightData() {
    }

    /**
     * Narrows the return type to WeightData so callers need no cast; super.clone copies each
     * field's value, which fully copies primitives but only copies references to objects.
     */
    @Override public final WeightData clone() {
        WeightData o = null;
        try {
            o = (WeightData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public final String toString() {
        // Output is the label, then name=value pairs separated by ", ", then }. A fresh object
        // starts as ICWeightData{userId=null, isStabilized=false, weight_g=0, and so on, and
        // electrode=4 appears further on.
        final StringBuilder sb = new StringBuilder("ICWeightData{");
        sb.append("userId=").append(userId);
        sb.append(", isStabilized=").append(isStabilized);
        sb.append(", weight_g=").append(weightG);
        sb.append(", weight_kg=").append(weightKg);
        sb.append(", weight_lb=").append(weightLb);
        sb.append(", weight_st=").append(weightSt);
        sb.append(", weight_st_lb=").append(weightStLb);
        sb.append(", precision_kg=").append(precisionKg);
        sb.append(", precision_lb=").append(precisionLb);
        sb.append(", precision_st_lb=").append(precisionStLb);
        sb.append(", kg_scale_division=").append(kgScaleDivision);
        sb.append(", lb_scale_division=").append(lbScaleDivision);
        sb.append(", temperature=").append(temperature);
        sb.append(", isSupportHR=").append(isSupportHR);
        sb.append(", hr=").append(hr);
        sb.append(", time=").append(time);
        sb.append(", bmi=").append(bmi);
        sb.append(", bodyFatPercent=").append(bodyFatPercent);
        sb.append(", subcutaneousFatPercent=").append(subcutaneousFatPercent);
        sb.append(", visceralFat=").append(visceralFat);
        sb.append(", musclePercent=").append(musclePercent);
        sb.append(", bmr=").append(bmr);
        sb.append(", boneMass=").append(boneMass);
        sb.append(", moisturePercent=").append(moisturePercent);
        sb.append(", physicalAge=").append(physicalAge);
        sb.append(", proteinPercent=").append(proteinPercent);
        sb.append(", smPercent=").append(smPercent);
        sb.append(", electrode=").append(electrode);
        sb.append(", bodyScore=").append(bodyScore);
        sb.append(", whr=").append(whr);
        sb.append(", bodyType=").append(bodyType);
        sb.append(", targetWeight=").append(targetWeight);
        sb.append(", bfmControl=").append(bfmControl);
        sb.append(", ffmControl=").append(ffmControl);
        sb.append(", weightControl=").append(weightControl);
        sb.append(", weightStandard=").append(weightStandard);
        sb.append(", bfmStandard=").append(bfmStandard);
        sb.append(", bmiStandard=").append(bmiStandard);
        sb.append(", smmStandard=").append(smmStandard);
        sb.append(", ffmStandard=").append(ffmStandard);
        sb.append(", bfpStandard=").append(bfpStandard);
        sb.append(", bmrStandard=").append(bmrStandard);
        sb.append(", bmiMax=").append(bmiMax);
        sb.append(", bmiMin=").append(bmiMin);
        sb.append(", bfmMax=").append(bfmMax);
        sb.append(", bfmMin=").append(bfmMin);
        sb.append(", bfpMax=").append(bfpMax);
        sb.append(", bfpMin=").append(bfpMin);
        sb.append(", weightMax=").append(weightMax);
        sb.append(", weightMin=").append(weightMin);
        sb.append(", smmMax=").append(smmMax);
        sb.append(", smmMin=").append(smmMin);
        sb.append(", boneMax=").append(boneMax);
        sb.append(", boneMin=").append(boneMin);
        sb.append(", bmrMax=").append(bmrMax);
        sb.append(", bmrMin=").append(bmrMin);
        sb.append(", waterMassMax=").append(waterMassMax);
        sb.append(", waterMassMin=").append(waterMassMin);
        sb.append(", proteinMassMax=").append(proteinMassMax);
        sb.append(", proteinMassMin=").append(proteinMassMin);
        sb.append(", muscleMassMax=").append(muscleMassMax);
        sb.append(", muscleMassMin=").append(muscleMassMin);
        sb.append(", smi=").append(smi);
        sb.append(", obesityDegree=").append(obesityDegree);
        sb.append(", state=").append(state);
        sb.append(", imp=").append(imp);
        sb.append(", imp2=").append(imp2);
        sb.append(", imp3=").append(imp3);
        sb.append(", imp4=").append(imp4);
        sb.append(", imp5=").append(imp5);
        // Rendered with WeightExtData.toString when set, or as null otherwise.
        sb.append(", extData=").append(extData);
        sb.append(", data_calc_type=").append(dataCalcType);
        sb.append(", bfa_type=").append(bfaType);
        sb.append(", impendenceType=").append(impendenceType);
        sb.append(", impendenceProperty=").append(impendenceProperty);
        sb.append(", impendences=").append(impendences);
        sb.append('}');
        return sb.toString();
    }
}
