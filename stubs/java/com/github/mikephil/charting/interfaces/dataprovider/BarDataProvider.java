package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/** Stand-in for MPAndroidChart (not served): a chart that shows bars. */
public interface BarDataProvider extends ChartInterface {
    BarData getBarData();

    /** @return whether value labels go above the bars */
    boolean b();

    /** @return whether a shadow column is drawn behind each bar */
    boolean d();
}
