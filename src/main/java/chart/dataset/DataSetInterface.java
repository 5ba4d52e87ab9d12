package chart.dataset;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.MPPointF;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import format.ValueFormatter;

/**
 * Base interface of all data sets.
 */
public interface DataSetInterface<T extends Entry> {

    /**
     * Hook for implementations to refresh after the entries change; calcMinMaxY and
     * calcMinMaxRange below recompute bounds.
     */
    void notifyDataSetChanged();

    void calcMinMaxY();

    /*
     * DATA RELATED METHODS
     */

    /**
     * Returns the minimum y-value this DataSet holds.
     */
    float getYMin();

    /**
     * Returns the maximum y-value this DataSet holds.
     */
    float getYMax();

    /**
     * Returns the minimum x-value this DataSet holds.
     */
    float getXMin();

    /**
     * Returns the maximum x-value this DataSet holds.
     */
    float getXMax();

    /**
     * Returns the number of entries this DataSet holds.
     */
    int getEntryCount();

    /**
     * Returns the entry object found at the given index (not x-value!)
     */
    T getEntryForIndex(int index);

    /**
     * Returns the Entry found at the given x-value, using the given rounding
     * if no exact match exists.
     */
    T getEntryForXValue(float x, float y, DataSet.Rounding rounding);

    /**
     * Takes two x values, unlike getEntryForXValue, which takes an x, a y and a rounding mode.
     */
    T getEntryForXPosition(float x1, float x2);

    /**
     * Returns a list of entries that are found at the given x-value.
     */
    ArrayList getEntriesForXValue(float x);

    /**
     * Returns the index of the provided entry in the DataSets array of values.
     */
    int getEntryIndex(T e);

    /**
     * Returns a point offset, not a formatter. The type passed to setValueFormatter is returned by
     * getValueFormatter2.
     */
    MPPointF getValueFormatter();

    /*
     * VALUE DRAWING METHODS
     */

    /**
     * Returns true if drawing values is enabled for this DataSet, false if not.
     */
    boolean isDrawValuesEnabled();

    /**
     * Returns the size of the values text.
     */
    float getValueTextSize();

    /**
     * Returns the color used for drawing the values for this DataSet.
     */
    int getValueTextColor();

    Typeface getTypeface();

    /*
     * LEGEND STYLING RELATED METHODS
     */

    String getLabel();

    /**
     * Returns the form which this DataSet should be drawn like in the legend.
     */
    Legend.LegendForm getForm();

    /**
     * Returns the size that the form should have in the legend.
     */
    float getFormSize();

    /**
     * Returns the line-width that the form-line of this DataSet should have in the legend.
     */
    float getFormLineWidth();

    List<Integer> getColors();

    /**
     * Returns true if highlighting of the values is allowed, false if not.
     */
    boolean isHighlightEnabled();

    void setValueFormatter(ValueFormatter valueFormatter);

    /**
     * Returns the axis dependency (left or right).
     */
    YAxis.AxisDependency getAxisDependency();

    ValueFormatter getValueFormatter2();

    boolean isDrawValues();

    /**
     * Returns true if this DataSet is set to draw icons.
     */
    boolean isDrawIcons();

    /**
     * Int-index lookups. The int here is not the float x-value taken by getEntryForXValue.
     */
    int getEntryIndexAt(int index);

    int getEntryIndexByXIndex(int x);

    /**
     * Computes bounds over the x span from startX to endX, unlike calcMinMaxY, which takes no
     * span.
     */
    void calcMinMaxRange(float startX, float endX);

    void clear();

    boolean isVisible();

    void refresh();
}
