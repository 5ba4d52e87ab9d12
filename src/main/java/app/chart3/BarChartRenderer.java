/*
 * Draws bar chart data onto a Canvas. i() sizes one float buffer per data set. e() draws optional
 * full-height shadow columns and then the bars. h() writes each bar's formatted value near its top
 * or bottom edge. g() paints a translucent rectangle over highlighted bars and stores their pixel
 * position in the Highlight. h() reads the pixel coordinates that e() left in barBuffers, so i()
 * must run for the current data before e(), and e() before h().
 */
package app.chart3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.chart.buffer.BarBuffer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

import format.ValueFormatter;

import com.github.mikephil.charting.data.ChartData;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class BarChartRenderer extends DataRenderer {
    /**
     * Fill paint for the shadow columns; e() sets its colour from each data set's s0().
     */
    public final Paint barPaint;
    /**
     * Stroke paint whose colour and width e() sets again for every visible data set.
     */
    public final Paint borderPaint;
    public final BarDataProvider chart;
    /**
     * Scratch rectangle for g(), overwritten for each highlight, so it holds nothing between
     * calls.
     */
    public final RectF barRect = new RectF();
    /**
     * Scratch rectangle for shadow columns in e(), overwritten for each entry.
     */
    public final RectF barRectTemp = new RectF();
    /**
     * One buffer per data set, indexed like the chart data; null until i() runs, so e() and h()
     * fail if called first.
     */
    public BarBuffer[] barBuffers;

    /**
     * Stores the data provider and creates the three paints once; later code only recolours them.
     */
    public BarChartRenderer(BarDataProvider chart, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        super(chartAnimator, viewPortHandler);
        this.chart = chart;
        // Colour and alpha are overwritten per data set when highlights are drawn.
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.FILL);
        d.setColor(Color.rgb(0, 0, 0));
        d.setAlpha(120);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws the data sets in index order, so a later set paints over an earlier one where bars
     * overlap.
     */
    @Override
    public final void e(Canvas canvas) {
        BarDataProvider chart = this.chart;
        ChartData barData = chart.getBarData();

        for (int i = 0; i < barData.c(); i++) {
            BarDataSet dataSet = (BarDataSet) barData.b(i);
            if (dataSet.isVisible()) {
                // This transformer converts chart values to pixels for both the shadow columns and
                // the bars of the set.
                Transformer transformer = chart.a(dataSet.M());
                Paint paint = this.borderPaint;
                paint.setColor(dataSet.g());
                paint.setStrokeWidth(Utils.c(0.0F));
                // Shadow columns are painted before the bars so the bars end up on top of them.
                if (chart.d()) {
                    Paint shadowPaint = this.barPaint;
                    shadowPaint.setColor(dataSet.s0());
                    float halfWidth = this.chart.getBarData().barWidth / 2.0f;
                    // ceil(count × 1.0) is the count itself: with 5 entries, entryCount = 5 and
                    // min = 5, so every entry gets a column.
                    int entryCount = (int) Math.ceil(((float) dataSet.getEntryCount()) * 1.0F);
                    int totalCount = dataSet.getEntryCount();
                    int min = Math.min(entryCount, totalCount);
                    int j = 0;
                    int limit = min;

                    while (j < limit) {
                        BarEntry entry = dataSet.s(j);
                        float x = entry.c;
                        RectF shadowRect = this.barRectTemp;
                        shadowRect.left = x - halfWidth;
                        shadowRect.right = x + halfWidth;
                        // Only left and right are meaningful when mapped; top and bottom are
                        // replaced just below from viewPort.b.
                        transformer.k(shadowRect);
                        ViewPortHandler viewPort = this.a_5;
                        // An entry is skipped when f fails on its mapped right edge, and the loop
                        // ends at the first entry whose left edge fails g, so no entry after it is
                        // drawn.
                        if (viewPort.f(shadowRect.right)) {
                            if (!viewPort.g(shadowRect.left)) {
                                break;
                            }
                            // The column spans viewPort.b from top to bottom regardless of the bar's
                            // value.
                            RectF contentRect = viewPort.b;
                            shadowRect.top = contentRect.top;
                            shadowRect.bottom = contentRect.bottom;
                            canvas.drawRect(shadowRect, shadowPaint);
                        }

                        j++;
                    }
                }
                BarBuffer barBuffer;
                // Needs i() to have run since the data set count last changed; a shorter array
                // throws here.
                barBuffer = this.barBuffers[i];
                barBuffer.phaseX = 1.0F;
                barBuffer.phaseY = 1.0F;
                chart.c(dataSet.M());
                barBuffer.inverted = false;
                barBuffer.barWidth = chart.getBarData().barWidth;
                // feed fills the buffer in chart units using the width, phases and inversion set
                // above; transformer.h then rewrites it in place as pixels, which h() later reads.
                barBuffer.feed(dataSet);
                float[] buffer = barBuffer.buffer;
                transformer.h(buffer);
                // With a single colour the paint is set once; otherwise each bar takes colour
                // q0(j / 4).
                int singleColor = dataSet.C().size() == 1 ? 1 : 0;
                if (singleColor != 0) {
                    this.c.setColor(dataSet.O());
                }

                // Four floats per bar, so j = 8 is bar 2.
                for (int j = 0; j < buffer.length; j += 4) {

                    ViewPortHandler viewPortHandler = this.a_5;
                    // Same skip-or-stop test as the shadows, applied to each bar's right and left
                    // pixel edges.
                    if (viewPortHandler.f(buffer[j + 2])) {
                        if (!viewPortHandler.g(buffer[j])) {
                            break;
                        }

                        if (singleColor == 0) {
                            this.c.setColor(dataSet.q0(j / 4));
                        }

                        // Each bar's four floats are left, top, right, bottom, matching drawRect's
                        // argument order.
                        canvas.drawRect(buffer[j], buffer[j + 1], buffer[j + 2], buffer[j + 3], this.c);
                    }
                }
            }
        }
    }

    /**
     * Writes value labels only when j(chart) holds, using the pixel coordinates left in barBuffers
     * by the last e() call.
     */
    @Override
    public final void h(Canvas canvas) {
        BarDataProvider chart = this.chart;
        if (j(chart)) {
            List<BarDataSet> dataSets = chart.getBarData().dataSets;
            float valueOffset = Utils.c(4.5F);
            boolean inverted = chart.b();

            for (int i = 0; i < chart.getBarData().c(); i++) {
                BarDataSet dataSet = dataSets.get(i);
                if (DataRenderer.l(dataSet)) {
                    d(dataSet);
                    chart.c(dataSet.M());
                    Paint valuePaint = this.e;
                    float num = Utils.a(valuePaint, "8");
                    float space = valueOffset;
                    // If valueOffset comes out as 9 and num as 20: with b() true, positive labels
                    // sit at top − 9 and negative ones at bottom + 29; with b() false, at top + 29
                    // and bottom − 9, canvas y growing downward.
                    float posOffset = inverted ? -valueOffset : num + space;
                    float negOffset = inverted ? num + space : -valueOffset;
                    BarBuffer buffer = this.barBuffers[i];
                    ValueFormatter formatter = dataSet.q();
                    MPPointF iconsOffset = MPPointF.c(dataSet.I0());
                    iconsOffset.b = Utils.c(iconsOffset.b);
                    iconsOffset.c = Utils.c(iconsOffset.c);
                    // Unstacked sets step through the buffer four floats at a time; stacked sets
                    // (E0 true) step through entries instead.
                    if (!dataSet.E0()) {
                        int j = 0;
                        while ((float) j < (buffer.buffer.length) * 1.0F) {
                            float[] values = buffer.buffer;
                            // The label is centred on the bar: left 100 and right 140 give x =
                            // 120.
                            float x = (values[j] + values[j + 2]) / 2.0F;
                            ViewPortHandler handler = this.a_5;
                            // Scanning stops at the first bar whose centre fails g; a bar is
                            // labelled only if j holds for its top and f holds for its centre.
                            if (!handler.g(x)) {
                                break;
                            }

                            if (handler.j(buffer.buffer[j + 1]) && handler.f(x)) {
                                // Buffer offset j maps back to entry j / 4, which supplies both
                                // the value and its text colour A(...).
                                int entryIndex = j / 4;
                                BarEntry value = dataSet.s(entryIndex);
                                float y = value.a;
                                if (dataSet.K()) {
                                    String text = formatter.format(value.a);
                                    // Non-negative values anchor at the bar's top edge (j + 1),
                                    // negative ones at its bottom edge (j + 3).
                                    float posVal = y >= 0.0f ? values[j + 1] + posOffset : values[j + 3] + negOffset;
                                    int color = dataSet.A(entryIndex);
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, posVal, valuePaint);
                                }
                            }
                            j += 4;
                        }
                    } else {
                        chart.a(dataSet.M());
                        int j = 0;
                        int index = 0;

                        // The entry index and buffer offset advance together as j = 4 × index, so
                        // entry 3 reads floats 12 to 15.
                        for (index = 0; index < dataSet.getEntryCount() * 1.0F; ++index) {
                            BarEntry entry = dataSet.s(index);
                            float[] buffer1 = buffer.buffer;
                            float x = (buffer1[j] + buffer1[j + 2]) / 2.0F;
                            int color = dataSet.A(index);
                            ViewPortHandler handler = this.a_5;
                            if (!handler.g(x)) {
                                break;
                            }

                            if (handler.j(buffer.buffer[j + 1]) && handler.f(x)) {
                                if (dataSet.K()) {
                                    String text = formatter.format(entry.a);
                                    float offset = entry.a >= 0.0f ? buffer1[j + 1] + posOffset : buffer1[j + 3] + negOffset;
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, offset, valuePaint);
                                }
                            }

                            j += 4;
                        }
                    }

                    // Hands back the object obtained from MPPointF.c for this data set.
                    MPPointF.d(iconsOffset);
                }
            }
        }
    }

    /**
     * Skips a highlight silently when its data set is missing, K0 is false, or the entry found by
     * c0 fails k.
     */
    @Override
    public final void g(Canvas canvas, Highlight[] highlights) {

        BarDataProvider chart = this.chart;
        BarData barData = chart.getBarData();

        for (Highlight highlight : highlights) {
            BarDataSet dataSet = barData.b(highlight.f);
            if (dataSet != null && dataSet.K0()) {
                BarEntry entry = dataSet.c0(highlight.a, highlight.b);
                if (k(entry, dataSet)) {
                    Transformer transformer = chart.a(dataSet.M());
                    d.setColor(dataSet.G0());
                    d.setAlpha(dataSet.z0());
                    float y = entry.a;
                    float halfWidth = barData.barWidth / 2.0F;
                    float x = entry.c;
                    RectF rect = this.barRect;
                    // The rectangle spans the bar's width from the value down to zero: x = 3,
                    // barWidth 0.8 and y = 5 give left 2.6, top 5, right 3.4, bottom 0 before
                    // mapping.
                    rect.set(x - halfWidth, y, x + halfWidth, 0.0F);
                    rect.top *= 1.0F;
                    rect.bottom *= 1.0F;
                    // The three matrices are applied in this order; matrix mappings do not
                    // commute, so reordering changes the pixels.
                    transformer.a.mapRect(rect);
                    transformer.c.a.mapRect(rect);
                    transformer.b.mapRect(rect);
                    float centerX = rect.centerX();
                    float top = rect.top;
                    // Writes the drawn rectangle's pixel centre-x and top back into the highlight,
                    // mutating the caller's object.
                    highlight.i = centerX;
                    highlight.j = top;
                    canvas.drawRect(rect, d);
                }
            }
        }
    }

    /**
     * No extra drawing happens in this step.
     */
    @Override
    public final void f(Canvas canvas) {
    }

    /**
     * Replaces barBuffers with a new array sized to the current data set count.
     */
    @Override
    public final void i() {
        ChartData barData = this.chart.getBarData();
        this.barBuffers = new BarBuffer[barData.c()];

        for (int i = 0; i < this.barBuffers.length; i++) {
            BarDataSet barDataSet = (BarDataSet) barData.b(i);
            BarBuffer[] barBuffers = this.barBuffers;
            // Size is entries × 4 × stack size: 10 entries stacked with D() = 3 give 120 floats,
            // and 40 when unstacked.
            int count = barDataSet.getEntryCount() * 4;
            int stackSize;
            if (barDataSet.E0()) {
                stackSize = barDataSet.D();
            } else {
                stackSize = 1;
            }

            barData.c();
            boolean stacked = barDataSet.E0();
            BarBuffer barBuffer = new BarBuffer(count * stackSize, stacked);
            barBuffers[i] = barBuffer;
        }
    }
}
