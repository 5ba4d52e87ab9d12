package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): a line series. Fields and setters keep the short
 * names the app's chart code uses; each says what it sets.
 */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    /** whether a highlight draws a vertical line through the point */
    public boolean v = true;
    /** whether a highlight draws a horizontal line through the point */
    public boolean w = true;
    /** alpha of the fill colour below the line */
    public int u = 85;
    /** fill colour below the line, used when no fill drawable {@link #z} is set */
    public int y = Color.rgb(140, 234, 255);
    /** fill drawable below the line, used when {@link #C} is set */
    public Drawable z;
    /** whether the area below the line is filled */
    public boolean C;
    /** line shape */
    public Mode D = Mode.LINEAR;
    /** colour of the hole inside each point circle */
    public int F = Color.WHITE;
    /** dash effect of the line itself, or null for a solid line */
    public DashPathEffect J;
    /** circle colour per point (index i for entry i), or null for {@link #circleColor} */
    public List<Integer> E;
    /** whether each point is drawn as a circle */
    public boolean L = true;
    public float lineWidth = 1f;
    public int circleColor = Color.rgb(140, 234, 255);
    public float circleRadius = 4f;
    public float circleHoleRadius = 2f;
    /** dash effect of the highlight lines, or null for solid ones */
    public DashPathEffect highlightDash;

    public LineDataSet(List<Entry> entries) {
        super(entries);
    }

    /** Makes the highlight lines solid. */
    public void Z0() {
        highlightDash = null;
    }

    /** Sets the line colour. */
    public void P0(int color) {
        this.color = color;
    }

    /** Sets the value label colour. */
    public void Q0(int color) {
        valueTextColor = color;
    }

    /** Sets the line width in dp. */
    public void V0(float width) {
        lineWidth = width;
    }

    /** Sets the point circle colour. */
    public void W0(int color) {
        circleColor = color;
    }

    /** Sets the hole radius of the point circles in dp. */
    public void X0(float radius) {
        circleHoleRadius = radius;
    }

    /** Sets the point circle radius in dp. */
    public void Y0(float radius) {
        circleRadius = radius;
    }
}
