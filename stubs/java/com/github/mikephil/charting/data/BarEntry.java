package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart (not served): one bar, x and y as in {@link Entry}. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
