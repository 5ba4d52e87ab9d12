/*
 * Holds a single body-composition report as public, mutable fields: measured values, standard and
 * target values, per-limb fat and muscle figures, history series, range arrays and display
 * settings such as units and theme color. Callers read and write the fields directly. Only two
 * methods hold logic: one maps a body type code to its display position, and the other makes sure
 * the impedance array has exactly ten slots.
 */
package report;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class BodyReportData {
    public double[] boneHistory;
    public double boneValue;
    public Bitmap appIcon;
    public String userId;
    public String appName;
    public String testTime;

    /**
     * Holds this fixed non-zero default until a caller sets it.
     */
    public int sexCode = 123456;
    public int weightPrecision = 1;
    public int themeColor;

    public int age;
    public double weightLb;
    public double weight;

    public int heightUnit = 0;
    public int historyCount;

    public int bodyTypeCode;
    public double[] impedances;

    public int bodyType;
    public double leftArmMuscle;

    /**
     * Defaults to 0, which ReportStringResolver.getWeightUnit resolves to the kilogram label.
     */
    public int weightUnit = 0;

    public double bmi;
    public double smi;

    public double leftArmFatPercent;
    public double rightArmFat;

    // position of a body type code in display order; codes outside 0..10 count as 0
    public static int indexOfBodyType(int code) {
        // List order is the display order: for example, code 4 is at index 3, code 0 at index 9
        // and code 1 at index 10.
        List bodyTypes = new ArrayList();
        bodyTypes.add(6);
        bodyTypes.add(7);
        bodyTypes.add(8);
        bodyTypes.add(4);
        bodyTypes.add(5);
        bodyTypes.add(9);
        bodyTypes.add(2);
        bodyTypes.add(3);
        bodyTypes.add(10);
        bodyTypes.add(0);
        bodyTypes.add(1);
        // A code such as 11 or -1 is clamped to 0 and so returns 9.
        if (code < 0 || code > 10) {
            code = 0;
        }
        for (int index = 0; index < bodyTypes.size(); ++index) {
            if (code == (Integer) bodyTypes.get(index)) {
                return index;
            }
        }
        // After clamping, every code from 0 to 10 appears once in the list, so the loop always
        // returns before reaching this line.
        return 0;
    }

    /**
     * Returns the impedance array, replacing the field in place whenever it is null or not exactly
     * ten long. Callers can therefore always index 0 to 9. A ten-element array is returned
     * unchanged with its values kept.
     */
    public final double[] getImpedances() {
        double[] scores = this.impedances;
        if (scores == null) {
            scores = this.impedances = new double[10];
        }
        int length = scores.length;
        double[] result = this.impedances;
        // An array of the wrong length is discarded, not copied; an 8-element array loses all its
        // values and becomes ten zeros.
        if (length != 10) {
            result = new double[]{
                    0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0, 0.0
            };
            this.impedances = result;
        }
        return result;
    }
    /**
     * These range and history arrays start out null; unlike impedances, nothing in this class
     * allocates them.
     */
    public double[] bodyFatRateRange;
    public double[] bmiRange;
    public double[] bmiHistory;
    public double[] bodyAgeHistory;

    public double[] fatHistory;
    public double[] fatMassHistory;
    public double[] muscleHistory;
    public double[] waterHistory;

    public double[] visceralHistory;
    public double[] proteinHistory;
    public double[] kcalHistory;

    public double[] obesityRange;

    public double scoreValue;
    public double height;
    public double bodyFatRate;
    public double obesity;

    public double bodyAge;
    public double fatKg;
    public double fatRate;
    public double muscleRate;
    public double boneRate;
    public double bmr;
    public double muscleControl;
    public double fatFreeMass;
    public double subcutaneousFat;

    public double standardSkeletalMuscle;
    public double standardFatMass;
    public double muscle;
    public double inorganicSalt;
    public double protein;
    public double bodyWater;
    public double skeletalMuscle;
    public double targetProtein;
    public double targetVisceral;
    public double targetBmi;
    public double targetScore;
    public double targetBodyAge;

    public double leftArmFat;
    public double fatMass;
    public double leftLegFat;
    public double rightLegFatPercent;
    public double trunkFat;
    public double leftLegFatPercent;
    public double rightLegFat;
    public double trunkFatPercent;
    public double rightArmFatPercent;
    public double fatKgDiff;
    public double muscleKgDiff;

    public double[] weightRange;
    public double[] fatMassRange;
    public double[] inorganicSaltRange;
    public double[] proteinRange;
    public double[] bodyWaterRange;
    public double[] muscleRange;
    public double[] skeletalMuscleRange;
    public double[] fatPercentRange;
    public double[] armMusclePercentRange;
    public double[] trunkLegMusclePercentRange;
    public int bodyScore;
    public int visceralFat;
    public double targetWeight;
    public double weightControl;
    public double fatControl;
    public double standardWeight;

    public double leftArmMusclePercent;
    public double rightArmMuscle;
    public double rightArmMusclePercent;
    public double trunkMuscle;
    public double trunkMusclePercent;
    public double leftLegMuscle;
    public double leftLegMusclePercent;
    public double rightLegMuscle;
    public double rightLegMusclePercent;
}
