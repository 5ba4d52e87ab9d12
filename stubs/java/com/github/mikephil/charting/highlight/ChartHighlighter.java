package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart (not served): finds the entry under a touch, the one whose x is
 * nearest to the touched x among the highlightable series.
 */
public class ChartHighlighter {
    protected final BarLineChartBase<?> chart;

    public ChartHighlighter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    /** @return the highlight for the touch at pixel x,y, or null */
    public Highlight a(float x, float y) {
        ChartData<?> data = chart.getData();
        if (data == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.c(); i++) {
            DataSet<? extends Entry> set = data.b(i);
            if (!set.e || !set.isVisible()) {
                continue;
            }
            float[] value = chart.a(set.axisDependency).pixelToValue(x, y);
            Entry entry = set.nearest(value[0], value[1]);
            if (entry == null) {
                continue;
            }
            float[] px = {entry.c, entry.a};
            chart.a(set.axisDependency).h(px);
            float distance = Math.abs(px[0] - x);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(entry.c, entry.a, px[0], px[1], i, set.axisDependency, -1);
            }
        }
        return best;
    }
}
