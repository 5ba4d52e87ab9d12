package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart (not served): base of the renderers that draw a chart's series.
 * The chart calls {@link #i()} after new data, then per frame {@link #e}, {@link #f},
 * {@link #g} (highlights) and {@link #h} (value labels).
 */
public abstract class DataRenderer {
    /** the chart's view port */
    public final ViewPortHandler a_5;
    public final ChartAnimator b;
    /** paint of lines and bars */
    public Paint c;
    /** paint of highlights */
    public Paint d;
    /** paint of value labels */
    public Paint e;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.b = animator;
        this.a_5 = viewPortHandler;
        c = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.setStyle(Paint.Style.FILL);
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.STROKE);
        d.setStrokeWidth(2f);
        d.setColor(Color.rgb(255, 187, 115));
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        e.setColor(Color.rgb(63, 63, 63));
        e.setTextAlign(Paint.Align.CENTER);
        e.setTextSize(Utils.c(9f));
    }

    /** Draws the series. */
    public abstract void e(Canvas canvas);

    /** Draws what goes over the series. */
    public abstract void f(Canvas canvas);

    /** Draws the highlights. */
    public abstract void g(Canvas canvas, Highlight[] highlights);

    /** Draws the value labels. */
    public abstract void h(Canvas canvas);

    /** Prepares for new data. */
    public abstract void i();

    /** @return whether the chart shows few enough entries for value labels */
    public boolean j(ChartInterface chart) {
        return chart.getData() != null && chart.getData().getEntryCount() < 100 * a_5.scaleX;
    }

    /** @return whether the entry lies in its series' x range */
    public boolean k(Entry entry, DataSet<?> set) {
        return entry != null && entry.c >= set.xMin && entry.c <= set.xMax;
    }

    /** @return whether the series' value labels are drawn */
    public static boolean l(DataSet<?> set) {
        return set.isVisible() && set.k;
    }

    /** Styles the value paint for the series. */
    public void d(DataSet<?> set) {
        e.setTypeface(set.g);
        e.setTextSize(set.n);
    }
}
