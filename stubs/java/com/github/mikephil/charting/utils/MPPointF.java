package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart (not served): a point or offset in pixels ({@code b} = x, {@code c} = y). */
public class MPPointF {
    public float b;
    public float c;

    public MPPointF(float x, float y) {
        this.b = x;
        this.c = y;
    }

    /** @return a new point copying the given one (0,0 for null) */
    public static MPPointF c(MPPointF source) {
        return source == null ? new MPPointF(0f, 0f) : new MPPointF(source.b, source.c);
    }

    /** Gives back a point obtained from {@link #c}; points are not pooled here, so nothing is kept. */
    public static void d(MPPointF point) {
    }
}
