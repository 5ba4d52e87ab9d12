package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): the series a chart shows and their joint extent
 * ({@code d}/{@code c} = x min/max).
 */
public class ChartData<T extends DataSet<? extends Entry>> {
    public final List<T> dataSets;
    /** largest x of all series */
    public float c = -Float.MAX_VALUE;
    /** smallest x of all series */
    public float d = Float.MAX_VALUE;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<>();
        calcMinMax();
    }

    public void calcMinMax() {
        c = -Float.MAX_VALUE;
        d = Float.MAX_VALUE;
        for (T set : dataSets) {
            set.calcMinMax();
            if (set.getEntryCount() > 0) {
                c = Math.max(c, set.xMax);
                d = Math.min(d, set.xMin);
            }
        }
    }

    /** @return the series at the index, or null */
    public T b(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** @return the number of series */
    public int c() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** @return the largest y of the series drawn against the axis (of all series if none is) */
    public float g(YAxis.AxisDependency axis) {
        return extent(axis, true);
    }

    /** @return the smallest y of the series drawn against the axis (of all series if none is) */
    public float h(YAxis.AxisDependency axis) {
        return extent(axis, false);
    }

    private float extent(YAxis.AxisDependency axis, boolean max) {
        boolean any = false;
        for (T set : dataSets) {
            any |= set.axisDependency == axis && set.getEntryCount() > 0;
        }
        float value = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0 && (!any || set.axisDependency == axis)) {
                value = max ? Math.max(value, set.yMax) : Math.min(value, set.yMin);
            }
        }
        return Math.abs(value) == Float.MAX_VALUE ? 0f : value;
    }
}
