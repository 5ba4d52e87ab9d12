package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

/**
 * Stand-in for MPAndroidChart (not served): a selected entry. Field names are the short ones the
 * app reads: {@code a}/{@code b} value x/y, {@code c}/{@code d} touch pixel x/y, {@code f} series
 * index, {@code h} axis, {@code i}/{@code j} pixel x/y where the renderer drew it.
 */
public class Highlight {
    public float a;
    public float b;
    public float c;
    public float d;
    public int f;
    public int stackIndex;
    public YAxis.AxisDependency h;
    public float i;
    public float j;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis, int stackIndex) {
        this.a = x;
        this.b = y;
        this.c = xPx;
        this.d = yPx;
        this.f = dataSetIndex;
        this.h = axis;
        this.stackIndex = stackIndex;
    }
}
