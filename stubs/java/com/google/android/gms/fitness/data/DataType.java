package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's data types (see FitnessOptions): the ones the app writes, each with the
 * scope area that grants access to it.
 */
public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body");
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", "body");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "heart_rate");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity");
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;

    public final String name;
    public final String scopeArea;

    private DataType(String name, String scopeArea) {
        this.name = name;
        this.scopeArea = scopeArea;
    }
}
