/*
 * Builds, in one constructor pass, reference ranges for body composition values from a
 * WeightState. Mass limits are copied from its composition, and percentage limits are derived by
 * dividing those masses by a weight. Sex-specific fat limits come from height, and a basal
 * metabolic rate comes from sex, age and weight; the rest are constant tables. Most "standard"
 * fields hold the very same array objects as their range counterparts, so an in-place change
 * through one name shows through the other. Mass arrays are rounded to two decimals only at the
 * end, after the percentages have already been derived from the unrounded values.
 */
package app.bodyindex;

import app.util.WeightUtils;
import app.weight2.WeightState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BodyCompositionCalculator {

    /**
     * Rounds each element in place to two decimals with Math.round, which rounds halves upward;
     * for example 12.3456 becomes 1234.56, then 1235, then 12.35. A null array is left untouched
     * and an empty one is a no-op.
     */
    public static void roundArray(double[] values) {
        if (values != null)
            for (int i = 0; i < values.length; i++)
                values[i] = Math.round(100.0D * values[i]) / 100.0D;
    }

    /**
     * Raw HashMaps written only inside the constructor loop, keyed by the Integer entries of
     * excludedSexes.
     */
    public HashMap bmiMap;
    public double[] bmiStandardRange = null;
    /**
     * Six ascending BMI cut-offs, filled in the constructor from 18.5 up to 40.0.
     */
    public double[] bmiLimits = null;
    public double[] bmrRange = null;
    public double[] waistRange = null;
    public double[] smmPercentRange = null;
    public double[] proteinMassRange = null;
    public double[] proteinPercentRange = null;
    public HashMap rangeMap;
    public double[] muscleMassRange = null;
    public double[] musclePercentRange = null;
    public double[] waterPercentRange = null;
    public double[] bodyFatRange = null;
    public double[] boneRange = null;
    public HashMap fatMap;
    public double[] bfmRange = null;
    public double[] bfmStandardRange = null;
    public HashMap standardMap;
    public double[] maleFatRange = null;
    /**
     * A fixed-size list from Arrays.asList with a single element; the constructor loop runs once
     * per element and uses it as the map key.
     */
    public final List excludedSexes = Arrays.asList(new Integer[]{7});
    public double[] femaleFatRange = null;
    public double[] weightRange = null;
    public double[] ageRange = null;
    public double[] smmRange = null;
    public double[] idealRatioRange = null;
    public double[] smmPercentStandard = null;
    public double[] muscleStandardRange = null;
    public double[] musclePercentStandardRange = null;
    public double[] idealRatioStandard = null;
    public double[] smmStandardRange = null;
    public double[] ageValueRange = null;
    public double[] bmrValueRange = null;
    public double[] heightRange = null;
    public double[] boneStandardRange = null;
    public double[] bmiRange = null;
    public double[] waterMassRange = null;
    public double[] waterStandardRange = null;
    public double[] proteinMassStandardRange = null;
    public double[] waterPercentStandardRange = null;
    public double[] proteinPercentStandardRange = null;
    public double[] weightStandardRange = null;

    /**
     * Everything is computed once here from weightState.composition, weightState.weight and
     * getHeight(); nothing recalculates later.
     */
    public BodyCompositionCalculator(WeightState weightState) {

        // weight
        weightRange = new double[2];
        // Copied from the composition before any rounding; these same values are rounded in place
        // near the end of the constructor.
        weightRange[0] = weightState.composition.getWeightMin();
        weightRange[1] = weightState.composition.getWeightMax();

        // Same array object, not a copy, so the later roundArray calls on both names round this
        // one array twice, which leaves two-decimal values unchanged.
        weightStandardRange = weightRange;

        // bmi
        if (!weightState.ready)
            bmiRange = new double[]{18.5D, 25.0D, 27.0D};
        else {
            // With ready set the middle bound is 24.0, otherwise 25.0; the 18.5 and 27.0 bounds
            // are the same in both cases.
            bmiRange = new double[]{18.5D, 24.0D, 27.0D};
        }
        bodyFatRange = new double[]{10.0D, 20.0D, 25.0D};

        bmiStandardRange = new double[]{18.0D, 28.0D, 33.0D};

        // body fat mass
        bfmRange = new double[2];
        bfmRange[0] = weightState.composition.getBfmMin();
        bfmRange[1] = weightState.composition.getBfmMax();

        // Aliases bfmRange, as weightStandardRange aliases weightRange above.
        bfmStandardRange = bfmRange;

        maleFatRange = new double[2];
        femaleFatRange = new double[2];

        // Only the array for the matching sex is filled; the other keeps the zeros of a new double
        // array. Sex 1 selects the male formulas, and every other value selects the female ones.
        // For height 170 the male bounds are 170*0.584-50.594 = 48.686 and 170*0.714-61.907 =
        // 59.473 before WeightUtils.roundOneDecimal.
        if (weightState.weight.getSex() == 1) {
            maleFatRange[0] = WeightUtils.roundOneDecimal(weightState.getHeight() * 0.584D - 50.594D);
            maleFatRange[1] = WeightUtils.roundOneDecimal(weightState.getHeight() * 0.714D - 61.907D);
        } else {
            femaleFatRange[0] = WeightUtils.roundOneDecimal(weightState.getHeight() * 0.467D - 37.426D);
            femaleFatRange[1] = WeightUtils.roundOneDecimal(weightState.getHeight() * 0.568D - 45.356D);
        }

        // muscle
        muscleMassRange = new double[2];
        musclePercentRange = new double[2];
        muscleMassRange[0] = weightState.composition.getMuscleMassMin();
        muscleMassRange[1] = weightState.composition.getMuscleMassMax();
        // Muscle and water percentages divide by composition.getWeightStandard(), while skeletal
        // muscle and protein percentages divide by the measured weight_kg. In double arithmetic a
        // zero divisor yields Infinity or NaN rather than an exception. Each uses the raw mass,
        // since roundArray runs only later.
        musclePercentRange[0] = WeightUtils.roundOneDecimal(muscleMassRange[0] / weightState.composition.getWeightStandard() * 100.0D);
        musclePercentRange[1] = WeightUtils.roundOneDecimal(muscleMassRange[1] / weightState.composition.getWeightStandard() * 100.0D);

        // Both standard fields alias the arrays just filled, so muscle ranges and standards are
        // always identical.
        muscleStandardRange = muscleMassRange;

        musclePercentStandardRange = musclePercentRange;

        // skeletal muscle
        smmRange = new double[2];
        smmPercentRange = new double[2];
        smmRange[0] = weightState.composition.getSmmMin();
        smmRange[1] = weightState.composition.getSmmMax();

        smmStandardRange = smmRange;

        // smmStandardRange is the same array as smmRange, so both bounds come from one source; for
        // example 30 kg over a 75 kg weight gives 40.0.
        smmPercentRange[0] = WeightUtils.roundOneDecimal(smmStandardRange[0] / weightState.weight.getWeight_kg() * 100.0D);
        smmPercentRange[1] = WeightUtils.roundOneDecimal(smmRange[1] / weightState.weight.getWeight_kg() * 100.0D);

        smmPercentStandard = smmPercentRange;

        // water
        waterMassRange = new double[2];
        waterPercentRange = new double[2];
        waterMassRange[0] = weightState.composition.getWaterMassMin();
        waterMassRange[1] = weightState.composition.getWaterMassMax();
        waterPercentRange[0] = WeightUtils.roundOneDecimal(waterMassRange[0] / weightState.composition.getWeightStandard() * 100.0D);
        waterPercentRange[1] = WeightUtils.roundOneDecimal(waterMassRange[1] / weightState.composition.getWeightStandard() * 100.0D);
        waterStandardRange = waterMassRange;
        waterPercentStandardRange = waterPercentRange;

        // protein
        proteinMassRange = new double[2];
        proteinPercentRange = new double[2];
        proteinMassRange[0] = weightState.composition.getProteinMassMin();
        proteinMassRange[1] = weightState.composition.getProteinMassMax();
        proteinMassStandardRange = proteinMassRange;

        // Like the skeletal muscle percentages, these are relative to the measured weight, not the
        // standard weight.
        proteinPercentRange[0] = WeightUtils.roundOneDecimal(proteinMassStandardRange[0] / weightState.weight.getWeight_kg() * 100.0D);
        proteinPercentRange[1] = WeightUtils.roundOneDecimal(proteinMassRange[1] / weightState.weight.getWeight_kg() * 100.0D);
        proteinPercentStandardRange = proteinPercentRange;

        // bone
        boneRange = new double[2];
        boneRange[0] = weightState.composition.getBoneMin();
        boneRange[1] = weightState.composition.getBoneMax();
        // Aliased like the other mass ranges, so rounding boneRange also rounds boneStandardRange.
        boneStandardRange = boneRange;

        waistRange = new double[]{8.6D, 16.7D};

        this.ageRange = new double[]{18.5D, 26.7D};

        this.heightRange = new double[]{10.0D};

        // age
        this.ageValueRange = new double[]{weightState.weight.getAge()};

        // bmr by sex and age
        double weightKg = weightState.weight.getWeight_kg();
        int sex = weightState.weight.getSex();
        int age = weightState.weight.getAge();
        double bmr;

        // Picks one linear formula per sex and age bracket: 30 and over, 18 to 29, 10 to 17, under
        // 3, and the remaining 3 to 9 in the final else. The 3-to-9 case lands there because the
        // under-3 test comes after the 10-and-over test. A negative age takes the under-3 formula,
        // and any sex other than 1 uses the second table.
        if (sex == 1) {

            if (age >= 30) {
                bmr = weightKg * 11.6D + 879.0D;
            } else if (age >= 18) {
                // A 70 kg male aged 25 lands here: 70*15.3+679 = 1750.
                bmr = weightKg * 15.3D + 679.0D;
            } else if (age >= 10) {
                bmr = weightKg * 17.5D + 651.0D;
            } else if (age < 3) {
                bmr = weightKg * 60.9D - 54.0D;
            } else {
                bmr = weightKg * 22.7D + 495.0D;
            }
        } else {
            if (age >= 30) {
                bmr = weightKg * 8.7D + 820.0D;
            } else if (age >= 18) {
                bmr = weightKg * 14.7D + 496.0D;
            } else if (age >= 10) {
                bmr = weightKg * 12.2D + 746.0D;
            } else if (age < 3) {
                bmr = weightKg * 61.0D - 51.0D;
            } else {
                bmr = weightKg * 22.5D + 499.0D;
            }
        }

        // The int cast truncates toward zero rather than rounding, so a 70.5 kg male aged 40 gets
        // 70.5*11.6+879 = 1696.8, stored as 1696.0.
        int roundedBmr = (int) bmr;
        this.bmrRange = new double[1];
        this.bmrRange[0] = roundedBmr;
        // bmrValueRange is the same one-element array, not a copy.
        this.bmrValueRange = this.bmrRange;

        idealRatioRange = new double[]{0.9D, 1.0D};
        idealRatioStandard = new double[]{0.8D, 0.85D};

        bmiLimits = new double[6];
        bmiLimits[0] = 18.5D;
        bmiLimits[1] = 25.0D;
        bmiLimits[2] = 27.0D;
        bmiLimits[3] = 30.0D;
        bmiLimits[4] = 35.0D;
        bmiLimits[5] = 40.0D;

        bmiMap = new HashMap();
        rangeMap = new HashMap();
        fatMap = new HashMap();
        standardMap = new HashMap();
        new HashMap();

        // Only now are the mass arrays rounded, after every percentage above was derived from the
        // raw values; the percentage arrays are never passed here. Each standard array aliases one
        // of the first seven, so the second group repeats rounding on the same arrays.
        roundArray(this.weightRange);
        roundArray(this.bfmRange);
        roundArray(this.muscleMassRange);
        roundArray(this.smmRange);
        roundArray(this.waterMassRange);
        roundArray(this.proteinMassRange);
        roundArray(this.boneRange);
        roundArray(this.weightStandardRange);
        roundArray(this.bfmStandardRange);
        roundArray(this.muscleStandardRange);
        roundArray(this.smmStandardRange);
        roundArray(this.waterStandardRange);
        roundArray(this.proteinMassStandardRange);
        roundArray(this.boneStandardRange);

        // Runs once per element of excludedSexes, using that element as the key for every put into
        // the four maps.
        Iterator iterator = excludedSexes.iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            this.bmiMap.put(key, null);
            this.bmiMap.put(key, null);
            this.bmiMap.put(key, null);
            this.bmiMap.put(key, null);
            this.bmiMap.put(key, null);
            this.bmiMap.put(key, null);
            this.fatMap.put(key, null);
            this.fatMap.put(key, null);
            this.fatMap.put(key, null);
            this.fatMap.put(key, null);
            this.fatMap.put(key, null);
            this.fatMap.put(key, null);

            this.rangeMap.put(key, this.weightRange);
            this.rangeMap.put(key, this.bmiRange);
            this.rangeMap.put(key, this.bodyFatRange);
            this.rangeMap.put(key, this.bfmRange);
            this.rangeMap.put(key, this.muscleMassRange);
            this.rangeMap.put(key, this.smmRange);
            this.rangeMap.put(key, this.boneRange);
            this.rangeMap.put(key, null);
            this.rangeMap.put(key, this.waterMassRange);
            this.rangeMap.put(key, this.proteinMassRange);
            this.rangeMap.put(key, this.bmrRange);
            this.rangeMap.put(key, this.waistRange);
            this.rangeMap.put(key, this.heightRange);
            this.rangeMap.put(key, this.smmPercentRange);
            this.rangeMap.put(key, this.musclePercentRange);
            this.rangeMap.put(key, this.waterPercentRange);
            this.rangeMap.put(key, this.proteinPercentRange);
            this.rangeMap.put(key, this.ageValueRange);
            this.rangeMap.put(key, this.bmiLimits);
            this.rangeMap.put(key, this.idealRatioRange);
            this.rangeMap.put(key, null);

            this.standardMap.put(key, this.weightStandardRange);
            this.standardMap.put(key, this.bmiRange);
            this.standardMap.put(key, this.bmiStandardRange);
            this.standardMap.put(key, this.bfmStandardRange);
            this.standardMap.put(key, this.muscleStandardRange);
            this.standardMap.put(key, this.smmStandardRange);
            this.standardMap.put(key, this.boneStandardRange);
            this.standardMap.put(key, null);
            this.standardMap.put(key, this.waterStandardRange);
            this.standardMap.put(key, this.proteinMassStandardRange);
            this.standardMap.put(key, this.bmrValueRange);
            this.standardMap.put(key, this.ageRange);
            this.standardMap.put(key, this.heightRange);
            this.standardMap.put(key, this.smmPercentStandard);
            this.standardMap.put(key, this.musclePercentStandardRange);
            this.standardMap.put(key, this.waterPercentStandardRange);
            this.standardMap.put(key, this.proteinPercentStandardRange);
            this.standardMap.put(key, this.ageValueRange);
            this.standardMap.put(key, this.bmiLimits);
            this.standardMap.put(key, this.idealRatioStandard);
            this.standardMap.put(key, null);

        }
    }
}
