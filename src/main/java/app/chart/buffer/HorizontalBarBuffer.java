/*
 * Builds rectangles for horizontal bars in the inherited buffer: each entry's a field spans from
 * zero along the horizontal axis, its c field is the vertical center with half of barWidth on each
 * side, and phaseX and phaseY limit how many bars are drawn and how long they are during
 * animation.
 */
package app.chart.buffer;

import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Horizontal bar buffer
 */
public final class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, int dataSetCount, boolean inverted) {
        super(size, inverted);
    }

    @Override
    public void feed(BarDataSet dataSet) {

        // The float limit rounds up: 5 entries with phaseX 0.5 give 2.5, so i runs 0, 1, 2.
        float size = dataSet.getEntryCount() * phaseX;
        float barWidthHalf = barWidth / 2f;

        for (int i = 0; i < size; i++) {

            BarEntry e = dataSet.getEntryForIndex(i);

            // A skipped entry writes nothing and later bars move up, so the buffer needs four
            // floats per non-null entry read.
            if(e == null)
                continue;

            float yStart, yEnd;

            float value = e.a;
            float x = e.c;

            /**  start */
            yStart = x - barWidthHalf;
            /**  end */
            yEnd = x + barWidthHalf;

            float left;
            float right;

            // Negative values extend left of zero; inverted swaps the sides, so value 3 gives left
            // 3 and right 0.
            if(inverted) {
                left = value >= 0 ? value : 0;
                right = value <= 0 ? value : 0;
            }else{
                right = value >= 0 ? value : 0;
                left = value <= 0 ? value : 0;
            }

            // multiply the height of the rect with the phase
            if(right > 0)
                right *= phaseY;
            else
                left *= phaseY;

            int bufferIndex1 = bufferIndex + 1;
            int bufferIndex2 = bufferIndex1 + 1;
            int bufferIndex3 = bufferIndex2 + 1;

            // The slot order left, top, right, bottom matches BarBuffer, with yEnd in the top slot
            // and yStart in the bottom slot.
            buffer[bufferIndex] = left;
            buffer[bufferIndex1] = yEnd;
            buffer[bufferIndex2] = right;
            buffer[bufferIndex3] = yStart;
            bufferIndex = bufferIndex3 + 1;
        }

        bufferIndex = 0;
    }
}
