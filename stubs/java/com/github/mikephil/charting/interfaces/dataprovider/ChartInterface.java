package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

/** Stand-in for MPAndroidChart (not served): what a renderer asks of its chart. */
public interface ChartInterface {
    ChartData<?> getData();

    /** @return the value-to-pixel transformer of the axis */
    Transformer a(YAxis.AxisDependency axis);

    /** @return whether the axis is drawn upside down */
    boolean c(YAxis.AxisDependency axis);
}
