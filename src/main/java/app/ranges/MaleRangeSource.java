/*
 * Supplies men's band bounds by returning arrays the calculator holds: bodyFatRange for body-fat
 * percentage and maleFatRange for fat-free mass.
 */
package app.ranges;

import app.bodyindex.BodyCompositionCalculator;

public class MaleRangeSource extends BodyRangeSource {

    @Override
    public double[] fatPercentRange(BodyCompositionCalculator calculator) {
        return calculator.bodyFatRange;
    }

    @Override
    public double[] fatFreeMassRange(BodyCompositionCalculator calculator) {
        return calculator.maleFatRange;
    }
}
