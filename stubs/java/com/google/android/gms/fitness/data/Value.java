package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's field value (see FitnessOptions).
 */
public final class Value {
    public float floatValue;

    public void setFloat(float value) {
        floatValue = value;
    }
}
