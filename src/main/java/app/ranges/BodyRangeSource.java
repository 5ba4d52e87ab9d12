package app.ranges;

import app.bodyindex.BodyCompositionCalculator;

import java.util.HashMap;

/**
 * The band bounds of each body index, by index type (the types BodyIndexCalculator.fillComposition
 * uses): rangesAll holds the bounds a value is banded by, derivedRanges the standard range shown
 * beside it. The sexes differ in the body-fat and fat-free mass bands.
 */
public abstract class BodyRangeSource {

    public final HashMap<Integer, double[]> rangesAll = new HashMap<>();
    public final HashMap<Integer, double[]> derivedRanges = new HashMap<>();

    /** Body-fat percentage bounds of the sex. */
    public abstract double[] fatPercentRange(BodyCompositionCalculator calculator);

    /** Fat-free mass bounds (kg) of the sex. */
    public abstract double[] fatFreeMassRange(BodyCompositionCalculator calculator);

    public double[] rangesFor(int type) {
        return rangesAll.get(type);
    }

    public double[] rangesForAlt(int type) {
        return derivedRanges.get(type);
    }
}
