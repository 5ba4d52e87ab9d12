/*
 * A reduced line and bar chart base: it scrolls only along x and never zooms by gesture, unlike
 * MPAndroidChart, where drag, pinch and double tap pan and zoom the chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import chart.AxisBase;

/**
 * Stand-in for MPAndroidChart (not served): a chart with an x axis and left/right y axes
 * ({@code W}/{@code d0}) that draws its data through its renderer: axis lines, grid lines and
 * labels, the series, highlights, value labels and the marker. A horizontal drag scrolls a zoomed
 * chart, a tap highlights the nearest entry.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> implements ChartInterface {
    public final YAxis W = new YAxis(YAxis.AxisDependency.LEFT);
    public final YAxis d0 = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(t);
    private final Transformer rightTransformer = new Transformer(t);
    private ChartHighlighter highlighter;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    private final Paint gridBackgroundPaint = new Paint();
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;
    private boolean pinchZoom;
    private boolean autoScaleMinMax;
    private float visibleXRange;
    private final GestureDetector gestures;
    private final OverScroller scroller;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        this(context, null, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        i.position = XAxis.XAxisPosition.TOP;
        borderPaint.setStyle(Paint.Style.STROKE);
        gridBackgroundPaint.setColor(0xFFF0F0F0);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTap && b_3 != null) {
                    Highlight h = k(e.getX(), e.getY());
                    boolean same = h != null && r() && D[0].a == h.a && D[0].f == h.f;
                    highlight(same ? null : h);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragEnabled) {
                    return false;
                }
                dragging = true;
                // Only the x offset moves and dy is ignored, whereas MPAndroidChart also drags
                // along y once the chart is zoomed vertically.
                t.scrollBy(dx);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!dragEnabled || !n0) {
                    return false;
                }
                scroller.fling((int) t.k, 0, (int) vx, 0, (int) -(t.b.width() * (t.scaleX - 1f)), 0, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }
        });
        o();
    }

    /** Installs the default renderer and highlighter; subclasses replace them after calling this. */
    public void o() {
        highlighter = new ChartHighlighter(this);
    }

    public YAxis getAxisLeft() {
        return W;
    }

    public YAxis getAxisRight() {
        return d0;
    }

    public ChartHighlighter getHighlighter() {
        return highlighter;
    }

    public void setHighlighter(ChartHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    @Override
    public Transformer a(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    @Override
    public boolean c(YAxis.AxisDependency axis) {
        return false;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(Utils.c(width));
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * This flag and the double-tap and pinch flags below are only stored, and no gesture in this
     * stub zooms, unlike MPAndroidChart, where pinching and double-tapping zoom the chart.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** When set, the y axes follow the data's extent unless given a fixed minimum/maximum. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        // The flag is only stored and the y axes here never rescale as the chart scrolls, unlike
        // MPAndroidChart, which fits them to the values in view.
        autoScaleMinMax = enabled;
    }

    /** Lays out the content area from the view size and the axes' label space. */
    public void f() {
        float labelHeight = Utils.c(10f) + Utils.c(8f);
        float left = getPaddingLeft() + (W.enabled && W.drawLabels ? labelWidth(W) : 0f);
        float right = getWidth() - getPaddingRight() - (d0.enabled && d0.drawLabels ? labelWidth(d0) : 0f);
        float top = getPaddingTop() + Utils.c(15f);
        float bottom = getHeight() - getPaddingBottom() - (i.enabled && i.drawLabels ? labelHeight : Utils.c(4f));
        if (i.position == XAxis.XAxisPosition.TOP && i.enabled && i.drawLabels) {
            top += labelHeight;
            bottom += labelHeight - Utils.c(4f);
        }
        t.setContent(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
        prepareTransformers();
    }

    private float labelWidth(AxisBase axis) {
        labelPaint.setTextSize(axis.textSize);
        labelPaint.setTypeface(axis.typeface);
        return labelPaint.measureText(axis.getLongestLabel()) + axis.xOffset * 2f;
    }

    /** Zooms back out to the whole x range and scrolls to its start. */
    public void z() {
        scroller.forceFinished(true);
        t.setScaleX(1f);
        t.scrollTo(0f);
        // Clearing the highlights here goes beyond MPAndroidChart's fitScreen, which resets only
        // the zoom and offsets.
        D = null;
    }

    /** Shows {@code max} x units across the content width ({@code min} is the same for the app). */
    public void y(float min, float max) {
        // Only the larger of the two values is kept, whereas MPAndroidChart treats them as the
        // lower and upper limits of the visible range.
        visibleXRange = Math.max(min, max);
        applyVisibleRange();
        invalidate();
    }

    private void applyVisibleRange() {
        if (visibleXRange > 0f && i.axisRange > visibleXRange) {
            t.setScaleX(i.axisRange / visibleXRange);
        } else {
            t.setScaleX(1f);
        }
    }

    /** Scrolls so that x is at the left edge of the content area. */
    public void v(float x) {
        t.scrollTo(0f);
        float[] point = {x, 0f};
        leftTransformer.h(point);
        t.scrollTo(-(point[0] - t.b.left));
        onViewMoved();
    }

    /** Scrolls so that x is in the middle of the content area. */
    public void u(float x, float y, YAxis.AxisDependency axis) {
        t.scrollTo(0f);
        float[] point = {x, y};
        a(axis).h(point);
        t.scrollTo(-(point[0] - t.b.centerX()));
        onViewMoved();
    }

    private void onViewMoved() {
        if (gestureListener != null) {
            gestureListener.onGestureEnd();
        }
        invalidate();
    }

    /** @return the highlight for a touch at pixel x,y */
    public Highlight k(float x, float y) {
        return highlighter == null ? null : highlighter.a(x, y);
    }

    /** Recomputes the extent of the data on each axis. */
    public void s() {
        i.calculate(b_3.d, b_3.c);
        W.calculate(b_3.h(YAxis.AxisDependency.LEFT), b_3.g(YAxis.AxisDependency.LEFT));
        d0.calculate(b_3.h(YAxis.AxisDependency.RIGHT), b_3.g(YAxis.AxisDependency.RIGHT));
    }

    @Override
    public void g() {
        if (b_3 != null) {
            b_3.calcMinMax();
            s();
            computeLabels(i);
            computeLabels(W);
            computeLabels(d0);
            if (r != null) {
                r.i();
            }
        }
        f();
        applyVisibleRange();
        invalidate();
    }

    /** Picks label positions: every {@code granularity} step, no more than {@code labelCount} of them. */
    private void computeLabels(AxisBase axis) {
        // The step divides the range into count minus one equal parts and, without granularity, is
        // not rounded and starts at the minimum, unlike MPAndroidChart, which divides by the label
        // count, rounds the step to a round value and starts at a multiple of it.
        int count = Math.max(2, axis.labelCount);
        float range = axis == i && visibleXRange > 0f ? Math.min(visibleXRange, axis.axisRange) : axis.axisRange;
        float step = range / (count - 1);
        if (axis.granularityEnabled && step < axis.granularity) {
            step = axis.granularity;
        }
        if (step <= 0f || Float.isNaN(step)) {
            axis.entries = new float[0];
            axis.entryCount = 0;
            return;
        }
        if (axis.granularityEnabled) {
            step = (float) Math.ceil(step / axis.granularity) * axis.granularity;
        }
        float first = axis.granularityEnabled ? (float) Math.ceil(axis.axisMinimum / step) * step : axis.axisMinimum;
        int n = 0;
        for (float v = first; v <= axis.axisMaximum + step * 0.001f; v += step) {
            n++;
        }
        axis.entries = new float[n];
        for (int k = 0; k < n; k++) {
            axis.entries[k] = first + k * step;
        }
        axis.entryCount = n;
        axis.decimals = step >= 1f || axis.granularityEnabled ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    private void prepareTransformers() {
        if (b_3 == null) {
            return;
        }
        leftTransformer.prepare(i.axisMinimum, i.axisRange, W.axisMinimum, W.axisRange);
        rightTransformer.prepare(i.axisMinimum, i.axisRange, d0.axisMinimum, d0.axisRange);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        f();
        applyVisibleRange();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            t.scrollTo(scroller.getCurrX());
            invalidate();
            if (scroller.isFinished() && gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || b_3 == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (gestureListener != null) {
                gestureListener.onGestureStart();
            }
        }
        boolean handled = gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (dragging && scroller.isFinished() && gestureListener != null) {
                gestureListener.onGestureEnd();
            }
            dragging = false;
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b_3 == null || b_3.getEntryCount() == 0) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setColor(noDataTextColor);
            labelPaint.setTextSize(Utils.c(12f));
            labelPaint.setTypeface(null);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, labelPaint);
            return;
        }
        prepareTransformers();
        RectF content = t.b;
        if (drawGridBackground) {
            canvas.drawRect(content, gridBackgroundPaint);
        }
        drawGrid(canvas);
        if (r != null) {
            r.e(canvas);
            if (r()) {
                r.g(canvas, D);
            }
        }
        drawAxisLines(canvas);
        if (r != null) {
            r.f(canvas);
            r.h(canvas);
        }
        drawLabels(canvas);
        if (drawBorders) {
            canvas.drawRect(content, borderPaint);
        }
        if (description.enabled) {
            labelPaint.setTextAlign(description.textAlign);
            labelPaint.setTextSize(description.textSize);
            labelPaint.setColor(description.textColor);
            canvas.drawText(description.text, getWidth() - getPaddingRight() - description.xOffset, getHeight() - getPaddingBottom() - description.yOffset, labelPaint);
        }
        drawMarker(canvas);
    }

    private void drawGrid(Canvas canvas) {
        RectF content = t.b;
        int save = canvas.save();
        canvas.clipRect(content);
        if (i.enabled && i.drawGridLines) {
            axisPaint.setColor(i.gridColor);
            axisPaint.setStrokeWidth(i.baseLineWidth);
            axisPaint.setPathEffect(i.gridDashEffect);
            for (float x : i.entries) {
                float[] p = {x, 0f};
                leftTransformer.h(p);
                canvas.drawLine(p[0], content.top, p[0], content.bottom, axisPaint);
            }
        }
        for (YAxis axis : new YAxis[]{W, d0}) {
            if (axis.enabled && axis.drawGridLines) {
                axisPaint.setColor(axis.gridColor);
                axisPaint.setStrokeWidth(axis.baseLineWidth);
                axisPaint.setPathEffect(axis.gridDashEffect);
                for (float y : axis.entries) {
                    float[] p = {0f, y};
                    a(axis.side).h(p);
                    canvas.drawLine(content.left, p[1], content.right, p[1], axisPaint);
                }
            }
        }
        axisPaint.setPathEffect(null);
        canvas.restoreToCount(save);
    }

    private void drawAxisLines(Canvas canvas) {
        RectF content = t.b;
        if (i.enabled && i.drawAxisLine) {
            axisPaint.setColor(i.lineColor);
            axisPaint.setStrokeWidth(i.lineWidth);
            float y = i.position == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, axisPaint);
        }
        if (W.enabled && W.drawAxisLine) {
            axisPaint.setColor(W.lineColor);
            axisPaint.setStrokeWidth(W.lineWidth);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
        }
        if (d0.enabled && d0.drawAxisLine) {
            axisPaint.setColor(d0.lineColor);
            axisPaint.setStrokeWidth(d0.lineWidth);
            canvas.drawLine(content.right, content.top, content.right, content.bottom, axisPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        RectF content = t.b;
        if (i.enabled && i.drawLabels) {
            style(i, Paint.Align.CENTER);
            boolean bottom = i.position == XAxis.XAxisPosition.BOTTOM;
            float y = bottom ? content.bottom + i.yOffset + labelPaint.getTextSize() : content.top - i.yOffset;
            for (int k = 0; k < i.entries.length; k++) {
                float[] p = {i.entries[k], 0f};
                leftTransformer.h(p);
                if (p[0] < content.left - 1f || p[0] > content.right + 1f) {
                    continue;
                }
                String text = i.getFormattedLabel(k);
                if (i.avoidFirstLastClipping) {
                    float half = labelPaint.measureText(text) / 2f;
                    p[0] = Math.max(content.left + half, Math.min(content.right - half, p[0]));
                }
                canvas.drawText(text, p[0], y, labelPaint);
            }
        }
        for (YAxis axis : new YAxis[]{W, d0}) {
            if (!axis.enabled || !axis.drawLabels) {
                continue;
            }
            boolean left = axis.side == YAxis.AxisDependency.LEFT;
            style(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? content.left - axis.xOffset : content.right + axis.xOffset;
            for (int k = 0; k < axis.entries.length; k++) {
                float[] p = {0f, axis.entries[k]};
                a(axis.side).h(p);
                if (p[1] < content.top - 1f || p[1] > content.bottom + 1f) {
                    continue;
                }
                canvas.drawText(axis.getFormattedLabel(k), x, p[1] + labelPaint.getTextSize() / 3f, labelPaint);
            }
        }
    }

    private void style(AxisBase axis, Paint.Align align) {
        labelPaint.setTextAlign(align);
        labelPaint.setTextSize(axis.textSize);
        labelPaint.setTypeface(axis.typeface);
        labelPaint.setColor(axis.textColor);
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || !C || !r()) {
            return;
        }
        for (Highlight highlight : D) {
            DataSet<? extends Entry> set = b_3.b(highlight.f);
            Entry entry = set == null ? null : set.nearest(highlight.a, highlight.b);
            if (entry == null) {
                continue;
            }
            float[] p = {entry.c, entry.a};
            a(set.axisDependency).h(p);
            if (!t.f(p[0]) || !t.g(p[0]) || !t.j(p[1])) {
                continue;
            }
            marker.refreshContent(entry, highlight);
            View view = marker;
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            marker.draw(canvas, p[0], p[1]);
        }
    }
}
