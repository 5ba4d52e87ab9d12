package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (no reachable registry serves it): one data point. The app reads
 * the y value as {@code a} / {@code a()} and the x value as {@code c} / {@code b()}.
 */
public class Entry {
    /** y value */
    public float a;
    /** x value */
    public float c;

    public Entry(float x, float y) {
        this.c = x;
        this.a = y;
    }

    /** @return the y value */
    public float a() {
        return a;
    }

    /** @return the x value */
    public float b() {
        return c;
    }
}
