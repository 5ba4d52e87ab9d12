package chart.dataset;

import com.github.mikephil.charting.data.BubbleEntry;

/**
 * Bubble data interface
 */
public interface BubbleDataSetInterface extends EntryDataSetBase<BubbleEntry> {

    /**
     * Largest bubble size this set reports; the highlight-circle width below is configured
     * separately.
     */
    float getMaxSize();

    boolean isNormalizeSizeEnabled();

    /**
     * Returns the width of the highlight-circle that surrounds a bubble.
     */
    float getHighlightCircleWidth();
}
