package chart.dataset;

import com.github.mikephil.charting.data.Entry;

/**
 * Interface for line-like data sets.
 */
public interface FillableDataSetInterface<T extends Entry> extends EntryDataSetBase<T> {

    /**
     * Width of the drawn line; the legend's form line width comes from getFormLineWidth instead.
     */
    float getLineWidthValue();

    void setDrawCircles();

    /**
     * Returns true if cubic lines are enabled.
     */
    boolean isDrawCubic();

    /**
     * Returns true if circles are enabled.
     */
    boolean isDrawCircles();
}
