package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.Collections;
import java.util.List;

import format.ValueFormatter;

/**
 * Stand-in for MPAndroidChart (not served): a bar series of one colour. The short method names
 * are the ones the bar renderer calls; each says what it returns.
 */
public class BarDataSet extends DataSet<BarEntry> {
    /** alpha of the highlight drawn over a selected bar */
    public int alpha = 120;
    public int barShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> entries) {
        super(entries);
    }

    /** @return the bar border colour */
    public int g() {
        return color;
    }

    /** @return the shadow colour drawn behind bars */
    public int s0() {
        return barShadowColor;
    }

    /** @return the entry at the index */
    public BarEntry s(int index) {
        return entries.get(index);
    }

    /** @return the series colours (one) */
    public List<Integer> C() {
        return Collections.singletonList(color);
    }

    /** @return the series colour */
    public int O() {
        return color;
    }

    /** @return the colour of the bar at the index */
    public int q0(int index) {
        return color;
    }

    /** @return whether bars are stacked (never in this stand-in) */
    public boolean E0() {
        return false;
    }

    /** @return values per stacked bar */
    public int D() {
        return 1;
    }

    /** @return whether value labels are drawn */
    public boolean K() {
        return k;
    }

    /** @return the colour of the value label at the index */
    public int A(int index) {
        return valueTextColor;
    }

    /** @return the value label formatter */
    public ValueFormatter q() {
        return getValueFormatter();
    }

    /** @return the offset of value icons (none are drawn) */
    public MPPointF I0() {
        return MPPointF.c(null);
    }

    /** @return whether taps may highlight bars */
    public boolean K0() {
        return e;
    }

    /** @return the bar nearest to the x (then y) value */
    public BarEntry c0(float x, float y) {
        return nearest(x, y);
    }

    /** @return the colour of the highlight drawn over a selected bar */
    public int G0() {
        return highlightColor;
    }

    /** @return the alpha of that highlight */
    public int z0() {
        return alpha;
    }
}
