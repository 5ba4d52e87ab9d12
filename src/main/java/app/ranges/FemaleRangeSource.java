package app.ranges;

import app.bodyindex.BodyCompositionCalculator;

/**
 * Women's body-fat bounds are the 18/28/33 % set the calculator keeps in bmiStandardRange.
 */
public class FemaleRangeSource extends BodyRangeSource {

    @Override
    public double[] fatPercentRange(BodyCompositionCalculator calculator) {
        return calculator.bmiStandardRange;
    }

    @Override
    public double[] fatFreeMassRange(BodyCompositionCalculator calculator) {
        return calculator.femaleFatRange;
    }
}
