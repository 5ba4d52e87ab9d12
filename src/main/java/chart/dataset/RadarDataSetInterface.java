/*
 * Extends the fillable, colored data set contract for radar entries with highlight circle settings
 * (enabled flag, colors, stroke alpha and width) and two web line widths.
 */
package chart.dataset;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * Interface for the radar data set
 */
public interface RadarDataSetInterface extends ColoredDataSetInterface<RadarEntry> {

    boolean isDrawHighlightCircleEnabled();

    int getDrawHighlightCircleColor();

    int getDrawHighlightCircleStrokeColor();

    int getDrawHighlightCircleStrokeAlpha();

    float getDrawHighlightCircleStrokeWidth();

    float getWebLineWidth();

    float getWebLineWidthInner();
}
