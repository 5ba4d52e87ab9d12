package app.listener;

import app.bodyindex.BodyCompositionCalculator;
import app.ranges.BodyRangeSource;

import java.util.HashMap;

/**
 * Fills a range source from the ranges the calculator derived for one measurement, keyed by body
 * index type: 1 weight, 2 BMI, 3 fat mass, 4 body fat %, 5 bone, 6 BMR, 7 body age, 10/11 water
 * kg/%, 12 fat-free mass, 15 BMI level, 16/17 protein kg/%, 18/19 muscle kg/%, 20/25 skeletal
 * muscle %/kg, 21 subcutaneous fat %, 22 visceral fat.
 */
public class DefaultItemListener {

    public DefaultItemListener(BodyCompositionCalculator calculator, BodyRangeSource ranges) {
        HashMap<Integer, double[]> all = ranges.rangesAll;
        all.put(1, calculator.weightRange);
        all.put(2, calculator.bmiRange);
        all.put(3, calculator.bfmRange);
        all.put(4, ranges.fatPercentRange(calculator));
        all.put(5, calculator.boneRange);
        all.put(6, calculator.bmrRange);
        all.put(7, calculator.ageValueRange);
        all.put(10, calculator.waterMassRange);
        all.put(11, calculator.waterPercentRange);
        all.put(12, ranges.fatFreeMassRange(calculator));
        all.put(15, calculator.bmiLimits);
        all.put(16, calculator.proteinMassRange);
        all.put(17, calculator.proteinPercentRange);
        all.put(18, calculator.muscleMassRange);
        all.put(19, calculator.musclePercentRange);
        all.put(20, calculator.smmPercentRange);
        all.put(21, calculator.waistRange);
        all.put(22, calculator.heightRange);
        all.put(25, calculator.smmRange);

        HashMap<Integer, double[]> standard = ranges.derivedRanges;
        standard.put(1, calculator.weightStandardRange);
        standard.put(2, calculator.bmiRange);
        standard.put(3, calculator.bfmStandardRange);
        standard.put(5, calculator.boneStandardRange);
        standard.put(6, calculator.bmrValueRange);
        standard.put(10, calculator.waterStandardRange);
        standard.put(11, calculator.waterPercentStandardRange);
        standard.put(16, calculator.proteinMassStandardRange);
        standard.put(17, calculator.proteinPercentStandardRange);
        standard.put(18, calculator.muscleStandardRange);
        standard.put(19, calculator.musclePercentStandardRange);
        standard.put(20, calculator.smmPercentStandard);
        standard.put(25, calculator.smmStandardRange);
    }
}
