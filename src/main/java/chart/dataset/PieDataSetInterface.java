package chart.dataset;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Extends DataSetInterface directly, so pie sets carry no getDataSetIndex.
 */
public interface PieDataSetInterface extends DataSetInterface<PieEntry> {

    float getSliceSpace();

    /**
     * When enabled, slice spacing will be 0.0 when the smallest value is going to be smaller than the slice spacing itself.
     */
    boolean isAutomaticallyDisableSliceSpacing();

    float getSelectionShift();

    /**
     * X and y labels are positioned separately. The value-line getters below apply when a position
     * is OutsideSlice.
     */
    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getYValuePosition();

    /**
     * When valuePosition is OutsideSlice, indicates offset as percentage out of the slice size
     */
    float getValueLinePart1OffsetPercentage();

    /**
     * When valuePosition is OutsideSlice, indicates length of first half of the line
     */
    float getValueLinePart1Length();

    /**
     * When valuePosition is OutsideSlice and valueLineVariableLength is true, indicates length of second half relative to first half
     */
    float getValueLinePart2Length();

    /**
     * When valuePosition is OutsideSlice, this allows variable line length
     */
    boolean isValueLineVariableLength();

    /**
     * the stroke width for the value line
     */
    float getValueLineWidth();

    int getMaxAngle();

    boolean isUsingSliceColorAsValueLineColor();
}
