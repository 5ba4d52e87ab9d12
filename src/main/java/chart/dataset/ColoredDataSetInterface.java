package chart.dataset;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * Interface for data sets that can fill the area below the line.
 */
public interface ColoredDataSetInterface<T extends Entry> extends FillableDataSetInterface<T> {

    /**
     * Returns the color that is used for filling the area below the line.
     */
    int getFillColor();

    /**
     * Returns the alpha value that is used for filling the line surface.
     */
    int getFillAlpha();

    /**
     * Returns the width the line that surrounds the filled area
     */
    float getFillLineWidth();

    /**
     * Returns true if filled drawing is enabled for this DataSet.
     */
    boolean isDrawFilled();

    /**
     * Returns the drawable used for filling the area below the line.
     */
    Drawable getFillDrawable();
}
