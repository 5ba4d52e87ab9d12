package report;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for one report's values. Fields are public and unchecked, and every history array
 * may be null.
 */
public final class BodyReportData {
    public double[] boneHistory;
    public double boneValue;
    public Bitmap avatar;
    public String dateText;
    public String name;
    public String note;

    public int sessionId = 123456;
    public int unitScale = 1;
    public int unitCode;

    public int typeIndex;
    public double ageValue;
    public double heightValue;

    public int selectedIndex = 0;
    public int historyCount;

    public int bodyTypeCode;
    public double[] bodyTypeScores;

    public int genderCode;
    public double rawScore;

    public int scoreType = 0;

    public double defaultCode;
    public double boneKg;

    public double fatDiff;
    public double muscleDiff;

    // position of a body type code in display order; codes outside 0..10 count as 0
    public static int indexOfBodyType(int code) {
        // Display order of body type codes: code 6 is at index 0 and code 1 at index 10.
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
        // Because out-of-range codes become 0, they land at index 9, not 0. For example,
        // indexOfBodyType(-1) and indexOfBodyType(0) both return 9.
        if (code < 0 || code > 10) {
            code = 0;
        }
        for (int index = 0; index < bodyTypes.size(); ++index) {
            if (code == (Integer) bodyTypes.get(index)) {
                return index;
            }
        }
        // Not reached, since every code 0..10 is in the list.
        return 0;
    }

    /**
     * Always returns a 10-element array stored back in the field. A null array is replaced by a
     * new one.
     */
    public final double[] getBodyTypeScores() {
        double[] scores = this.bodyTypeScores;
        if (scores == null) {
            scores = this.bodyTypeScores = new double[10];
        }
        int length = scores.length;
        double[] result = this.bodyTypeScores;
        // An array of any other length (say 11) is replaced by ten zeros, not trimmed or padded,
        // so its values are lost.
        if (length != 10) {
            result = new double[]{
                    0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0, 0.0
            };
            this.bodyTypeScores = result;
        }
        return result;
    }
    public double[] scoreHistory;
    public double[] weightHistory;
    public double[] bmiHistory;
    public double[] bodyAgeHistory;

    public double[] fatHistory;
    public double[] fatMassHistory;
    public double[] muscleHistory;
    public double[] waterHistory;

    public double[] visceralHistory;
    public double[] proteinHistory;
    public double[] kcalHistory;

    public double[] metricHistory;

    public double scoreValue;
    public double weightValue;
    public double bmiValue;
    public double bodyAgeValue;

    public double muscleKg;
    public double fatKg;
    public double fatRate;
    public double muscleRate;
    public double boneRate;
    public double visceralFat;
    public double waterRate;
    public double proteinRate;
    public double kcalValue;

    public double targetWeight;
    public double idealWeight;
    public double targetBone;
    public double targetFat;
    public double targetMuscle;
    public double targetWater;
    public double targetKcal;
    public double targetProtein;
    public double targetVisceral;
    public double targetBmi;
    public double targetScore;
    public double targetBodyAge;

    public double weightDiff;
    public double bmiDiff;
    public double bodyAgeDiff;
    public double scoreDiff;
    public double waterDiff;
    public double visceralDiff;
    public double proteinDiff;
    public double kcalDiff;
    public double boneDiff;
    public double fatKgDiff;
    public double muscleKgDiff;
}
