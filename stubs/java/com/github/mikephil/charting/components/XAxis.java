package com.github.mikephil.charting.components;

import chart.AxisBase;

/** Stand-in for MPAndroidChart (not served): the x axis, drawn below or above the content. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public XAxisPosition position = XAxisPosition.TOP;
    /** whether the first and last labels are pulled inside the content area */
    public boolean avoidFirstLastClipping;
}
