package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart (not served): the line series of a line chart. */
public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super(new ArrayList<>());
    }

    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }
}
