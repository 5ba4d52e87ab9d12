package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in for MPAndroidChart (not served): the bar series of a bar chart and the bar width in x units. */
public class BarData extends ChartData<BarDataSet> {
    public float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }
}
