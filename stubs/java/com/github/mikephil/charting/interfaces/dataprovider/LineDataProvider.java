package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** Stand-in for MPAndroidChart (not served): a chart that shows lines. */
public interface LineDataProvider extends ChartInterface {
    LineData getLineData();
}
