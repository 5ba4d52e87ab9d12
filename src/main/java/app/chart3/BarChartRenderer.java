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

/**
 * Draws bars, their value labels and highlight rectangles from per-data-set float buffers holding
 * four values per bar: left, top, right, bottom.
 */
public final class BarChartRenderer extends DataRenderer {
    public final Paint barPaint;
    public final Paint borderPaint;
    public final BarDataProvider chart;
    public final RectF barRect = new RectF();
    public final RectF barRectTemp = new RectF();
    public BarBuffer[] barBuffers;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator chartAnimator, ViewPortHandler imageZoomState) {
        super(chartAnimator, imageZoomState);
        this.chart = chart;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; colour and alpha are overwritten per data set when
        // highlights are drawn.
        d = new Paint(1);
        d.setStyle(Paint.Style.FILL);
        d.setColor(Color.rgb(0, 0, 0));
        d.setAlpha(120);
        barPaint = new Paint(1);
        barPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(1);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void e(Canvas canvas) {
        BarDataProvider chart = this.chart;
        ChartData barDataSetInterface = chart.getBarData();

        for (int i = 0; i < barDataSetInterface.c(); i++) {
            BarDataSet iBarDataSet = (BarDataSet) barDataSetInterface.b(i);
            if (iBarDataSet.isVisible()) {
                Transformer baseBarDataSet = chart.a(iBarDataSet.M());
                Paint paint = this.borderPaint;
                paint.setColor(iBarDataSet.g());
                paint.setStrokeWidth(Utils.c(0.0F));
                // When chart.d() is true, a full-height column is drawn behind each bar.
                if (chart.d()) {
                    Paint shadowPaint = this.barPaint;
                    shadowPaint.setColor(iBarDataSet.s0());
                    // A bar width of 0.8 gives 0.4 on each side of the entry's x.
                    float halfWidth = this.chart.getBarData().barWidth / 2.0f;
                    // Multiplying by 1.0 and rounding up leaves the entry count unchanged, so
                    // every entry is visited.
                    int entryCount = (int) Math.ceil(((float) iBarDataSet.getEntryCount()) * 1.0F);
                    int totalCount = iBarDataSet.getEntryCount();
                    int min = Math.min(entryCount, totalCount);
                    int i2 = 0;
                    int limit = min;

                    while (i2 < limit) {
                        BarEntry entry = iBarDataSet.s(i2);
                        float x = entry.c;
                        RectF shadowRect = this.barRectTemp;
                        shadowRect.left = x - halfWidth;
                        shadowRect.right = x + halfWidth;
                        baseBarDataSet.k(shadowRect);
                        ViewPortHandler state = this.a_5;
                        if (state.f(shadowRect.right)) {
                            // The loop ends at the first bar whose left edge fails g; bars whose
                            // right edge fails f are skipped.
                            if (!state.g(shadowRect.left)) {
                                break;
                            }
                            // The column spans state.b from top to bottom regardless of the bar's
                            // value.
                            RectF contentRect = state.b;
                            shadowRect.top = contentRect.top;
                            shadowRect.bottom = contentRect.bottom;
                            canvas.drawRect(shadowRect, shadowPaint);
                        }

                        i2++;
                    }
                }
                BarBuffer barBuffers;
                // i() must have built one buffer per data set for the current data, or this index
                // is out of range.
                barBuffers = this.barBuffers[i];
                barBuffers.phaseX = 1.0F;
                barBuffers.phaseY = 1.0F;
                chart.c(iBarDataSet.M());
                barBuffers.inverted = false;
                barBuffers.barWidth = chart.getBarData().barWidth;
                barBuffers.feed(iBarDataSet);
                float[] buffer = barBuffers.buffer;
                baseBarDataSet.h(buffer);
                // With a single colour the paint is set once; otherwise each bar takes colour
                // q0(i3 / 4).
                int singleColor = iBarDataSet.C().size() == 1 ? 1 : 0;
                if (singleColor != 0) {
                    this.c.setColor(iBarDataSet.O());
                }

                // Four floats per bar, so i3 = 8 is bar 2.
                for (int i3 = 0; i3 < buffer.length; i3 += 4) {

                    ViewPortHandler viewPortHandler = this.a_5;
                    if (viewPortHandler.f(buffer[i3 + 2])) {
                        if (!viewPortHandler.g(buffer[i3])) {
                            break;
                        }

                        if (singleColor == 0) {
                            this.c.setColor(iBarDataSet.q0(i3 / 4));
                        }

                        canvas.drawRect(buffer[i3], buffer[i3 + 1], buffer[i3 + 2], buffer[i3 + 3], this.c);
                    }
                }
            }
        }
    }

    @Override
    public final void h(Canvas canvas) {
        BarDataProvider chart = this.chart;
        if (j(chart)) {
            List<BarDataSet> bounds2 = chart.getBarData().dataSets;
            float valueOffset = Utils.c(4.5F);
            boolean inverted = chart.b();

            for (int i = 0; i < chart.getBarData().c(); i++) {
                BarDataSet bounds = bounds2.get(i);
                if (DataRenderer.l(bounds)) {
                    d(bounds);
                    chart.c(bounds.M());
                    Paint valuePaint = this.e;
                    // The height of "8" in the label paint serves as the text height for label
                    // offsets.
                    float num = Utils.a(valuePaint, "8");
                    float space = valueOffset;
                    // With text height 12 and offset 5: when chart.b() is false, positive labels
                    // get 17 and negative ones -5; when it is true the two are swapped.
                    float posOffset = inverted ? -valueOffset : num + space;
                    float negOffset = inverted ? num + space : -valueOffset;
                    BarBuffer buffer = this.barBuffers[i];
                    ValueFormatter formatter = bounds.q();
                    MPPointF iconsOffset = MPPointF.c(bounds.I0());
                    iconsOffset.b = Utils.c(iconsOffset.b);
                    iconsOffset.c = Utils.c(iconsOffset.c);
                    if (!bounds.E0()) {
                        int j = 0;
                        // Unstacked case: one label per bar, centred between the bar's left and
                        // right edges.
                        while ((float) j < (buffer.buffer.length) * 1.0F) {
                            float[] values = buffer.buffer;
                            // Left 10 and right 30 give x = 20.
                            float x = (values[j] + values[j + 2]) / 2.0F;
                            ViewPortHandler handler = this.a_5;
                            if (!handler.g(x)) {
                                break;
                            }

                            if (handler.j(buffer.buffer[j + 1]) && handler.f(x)) {
                                int entryIndex = j / 4;
                                BarEntry value = bounds.s(entryIndex);
                                float y = value.a;
                                if (bounds.K()) {
                                    String text = formatter.format(value.a);
                                    // Values of zero or more anchor at the bar's top, negative
                                    // values at its bottom.
                                    float posVal = y >= 0.0f ? values[j + 1] + posOffset : values[j + 3] + negOffset;
                                    int color = bounds.A(entryIndex);
                                    valuePaint.setColor(color);
                                    canvas.drawText(text, x, posVal, valuePaint);
                                }
                            }
                            j += 4;
                        }
                    } else {
                        // Stacked case: entries are walked one by one while the buffer index
                        // advances four floats per entry.
                        chart.a(bounds.M());
                        int j = 0;
                        int index = 0;

                        for (index = 0; index < bounds.getEntryCount() * 1.0F; ++index) {
                            BarEntry entry = bounds.s(index);
                            float[] buffer1 = buffer.buffer;
                            float x = (buffer1[j] + buffer1[j + 2]) / 2.0F;
                            int color = bounds.A(index);
                            ViewPortHandler handler = this.a_5;
                            if (!handler.g(x)) {
                                break;
                            }

                            if (handler.j(buffer.buffer[j + 1]) && handler.f(x)) {
                                if (bounds.K()) {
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

    @Override
    public final void g(Canvas canvas, Highlight[] highlights) {

        BarDataProvider chart = this.chart;
        BarData barData = chart.getBarData();

        for (Highlight highlight : highlights) {
            BarDataSet dataSet = barData.b(highlight.f);
            // Highlights whose data set is missing or fails K0 are skipped.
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
                    // Value-space rectangle from the entry's value down to zero, one bar width
                    // wide, centred on x.
                    rect.set(x - halfWidth, y, x + halfWidth, 0.0F);
                    rect.top *= 1.0F;
                    rect.bottom *= 1.0F;
                    // The three mappings are applied in the order a, c.a, b; matrix mappings do
                    // not commute, so the order must stay.
                    transformer.a.mapRect(rect);
                    transformer.c.a.mapRect(rect);
                    transformer.b.mapRect(rect);
                    float centerX = rect.centerX();
                    float top = rect.top;
                    // The mapped centre x and top are written back into the highlight.
                    highlight.i = centerX;
                    highlight.j = top;
                    canvas.drawRect(rect, d);
                }
            }
        }
    }

    @Override
    public final void f(Canvas canvas) {
    }

    @Override
    public final void i() {
        ChartData barData = this.chart.getBarData();
        // One buffer per data set: 10 entries give 40 floats, or 120 when stacked with D() = 3.
        this.barBuffers = new BarBuffer[barData.c()];

        for (int i = 0; i < this.barBuffers.length; i++) {
            BarDataSet barDataSet = (BarDataSet) barData.b(i);
            BarBuffer[] barBuffers = this.barBuffers;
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
