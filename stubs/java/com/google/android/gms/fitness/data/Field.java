package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's fields (see FitnessOptions): the value fields the app writes.
 */
public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_PERCENTAGE = new Field("percentage");
    public static final Field FIELD_BPM = new Field("bpm");

    public final String name;

    private Field(String name) {
        this.name = name;
    }
}
