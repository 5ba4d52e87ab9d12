package chart.dataset;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Interface for bar data sets.
 */
public interface BarDataSetInterface extends EntryDataSetBase<BarEntry> {

    /**
     * Returns the stacksize, this is only relevant for a stacked bar set.
     */
    int getStackSize();

    /**
     * Returns true if this DataSet is stacked or not.
     */
    boolean isStacked();

    /**
     * Returns the labels used for the different value-stacks in the legend.
     */
    String[] getStackLabels();

    /**
     * Separate from calcMinMaxY, which is inherited from DataSetInterface; implementations must
     * provide both.
     */
    void calcMinMax();

    /**
     * Returns the color used for drawing the bar-shadows.
     */
    int getBarShadowColor();

    /**
     * Returns the color drawing the highlight indicator.
     */
    int getHighlightColor();

    /**
     * Returns the maximum number of bars that can be stacked upon another in
     * this DataSet.
     */
    int getMaxVisibleCount();
}
