package chart.dataset;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Interface for the DataSet that handles CandleEntries.
 */
public interface CandleDataSetInterface extends FillableDataSetInterface<CandleEntry> {

    /**
     * Returns the width of the candle-shadow-line.
     */
    float getShadowWidth();

    /**
     * Returns the space between the candle bodies.
     */
    float getBodySpace();

    /**
     * Returns the color for the shadow of the candle.
     */
    int getShadowColor();

    /**
     * Switches the shadow line on or off. getShadowWidth and getShadowColor describe that line,
     * and candle bodies are colored by the open/close rules below.
     */
    boolean isShadowEnabled();

    /**
     * Returns the neutral color (for open == close)
     */
    int getNeutralColor();

    /**
     * Returns the increasing color (for open < close).
     */
    int getIncreasingColor();

    /**
     * Returns the decreasing color (for open > close).
     */
    int getDecreasingColor();

    /**
     * Are decreasing values drawn as filled?
     *
     * @return true if decreasing is drawn filled, false if not
     */
    boolean isDecreasingFilled();
}
