package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.ValueSelectionListener;
import chart.Description;

/**
 * Stand-in for MPAndroidChart (not served): a chart view's data, highlight, marker, listeners and
 * settings. The short field and method names are the ones the app's chart code uses; each says
 * what it is. Drawing and touch handling are in {@link BarLineChartBase}.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    /** the data shown, or null */
    public T b_3;
    /** the current highlights, or null */
    public Highlight[] D;
    /** whether the marker is drawn at a highlight */
    public boolean C = true;
    /** whether a fling keeps the chart scrolling after the finger lifts */
    public boolean n0 = true;
    public final ChartAnimator u = new ChartAnimator();
    public final ViewPortHandler t = new ViewPortHandler();
    public DataRenderer r;
    public final XAxis i = new XAxis();
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected MarkerView marker;
    protected ValueSelectionListener selectionListener;
    protected OnChartGestureListener gestureListener;
    protected String noDataText = "No chart data available.";
    protected int noDataTextColor = 0xFF3F3F3F;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected boolean highlightPerDrag = true;

    public Chart(Context context) {
        this(context, null, 0);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public T getData() {
        return b_3;
    }

    public void setData(T data) {
        b_3 = data;
        D = null;
        g();
    }

    /** Removes the data; the chart then shows the no-data text. */
    public void h() {
        b_3 = null;
        D = null;
        invalidate();
    }

    /** Recomputes everything that depends on the data and redraws. */
    public abstract void g();

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return i;
    }

    public RectF getContentRect() {
        return t.b;
    }

    public ViewPortHandler getViewPortHandler() {
        return t;
    }

    public DataRenderer getRenderer() {
        return r;
    }

    public void setRenderer(DataRenderer renderer) {
        r = renderer;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setDrawMarkers(boolean enabled) {
        C = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setOnChartValueSelectedListener(ValueSelectionListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public Highlight[] getHighlighted() {
        return D;
    }

    /** @return whether something is highlighted */
    public boolean r() {
        return D != null && D.length > 0 && D[0] != null;
    }

    /** Sets the highlights without telling the listener (null clears them). */
    public void n(Highlight[] highlights) {
        D = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** Highlights the entry at x of the first series and tells the listener. */
    public void m(float x) {
        if (b_3 == null || b_3.c() == 0) {
            return;
        }
        DataSet<? extends Entry> set = b_3.b(0);
        Entry entry = set.nearest(x, Float.NaN);
        highlight(entry == null ? null : new Highlight(entry.c, entry.a, Float.NaN, Float.NaN, 0, set.axisDependency, -1));
    }

    /** Sets one highlight (or none) and tells the listener. */
    protected void highlight(Highlight highlight) {
        Entry entry = null;
        if (highlight != null && b_3 != null && b_3.b(highlight.f) != null) {
            entry = b_3.b(highlight.f).nearest(highlight.a, highlight.b);
        }
        D = entry == null ? null : new Highlight[]{highlight};
        if (selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onEntrySelected(entry, highlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
