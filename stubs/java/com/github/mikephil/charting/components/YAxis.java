package com.github.mikephil.charting.components;

import chart.AxisBase;

/** Stand-in for MPAndroidChart (not served): a y axis, on the left or the right of the content. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }
}
