package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

import format.ValueFormatter;

/**
 * Stand-in for MPAndroidChart (not served): the entries of one line or bar series, sorted by x,
 * with their x/y extent and the settings shared by line and bar series. Public fields keep the
 * short names the app's chart code writes.
 */
public abstract class DataSet<T extends Entry> {
    /** How an entry is picked between two x values (named by the app's data-set interface). */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public final List<T> entries;
    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;
    public float xMin = Float.MAX_VALUE;
    public float xMax = -Float.MAX_VALUE;
    /** series colour; lines and bars are drawn in it */
    public int color = Color.rgb(140, 234, 255);
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    /** whether taps may highlight this series */
    public boolean e = true;
    /** typeface of the value labels */
    public Typeface g;
    /** whether value labels are drawn */
    public boolean k = true;
    /** value label text size in pixels */
    public float n = 17f;
    public int valueTextColor = Color.BLACK;
    public ValueFormatter valueFormatter;
    public int highlightColor = Color.rgb(255, 187, 115);
    public boolean visible = true;

    public DataSet(List<T> entries) {
        this.entries = entries != null ? entries : new ArrayList<>();
        calcMinMax();
    }

    public void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T e : entries) {
            yMin = Math.min(yMin, e.a);
            yMax = Math.max(yMax, e.a);
            xMin = Math.min(xMin, e.c);
            xMax = Math.max(xMax, e.c);
        }
    }

    /** @return the axis the series is drawn against */
    public YAxis.AxisDependency M() {
        return axisDependency;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** Sets the formatter of the value labels. */
    public void l(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new format.FixedDecimalFormatter(1);
        }
        return valueFormatter;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    /** The entry whose x is nearest to the given x (then y), or null for an empty series. */
    public T nearest(float x, float y) {
        T best = null;
        for (T e : entries) {
            if (best == null || Math.abs(e.c - x) < Math.abs(best.c - x)
                    || Math.abs(e.c - x) == Math.abs(best.c - x) && Math.abs(e.a - y) < Math.abs(best.a - y)) {
                best = e;
            }
        }
        return best;
    }
}
