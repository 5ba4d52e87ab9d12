package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;

/** Stand-in for MPAndroidChart (not served): picks the bar nearest to a touch. */
public class BarHighlighter extends ChartHighlighter {
    public BarHighlighter(BarLineChartBase<?> chart) {
        super(chart);
    }
}
