package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): draws line series (straight or cubic), their fill,
 * point circles and value labels. Lines go through a cached bitmap ({@link #drawBitmap} via
 * {@link #bitmapCanvas}) that the chart frees on detach. When the app marks {@link #minEntry},
 * {@link #maxEntry} or {@link #selectedEntry}, only those points get labels once more than
 * {@link #visibleCount} points exist.
 */
public class LineChartRenderer extends DataRenderer {
    public final LineDataProvider chart;
    public Canvas bitmapCanvas;
    public WeakReference<Bitmap> drawBitmap;
    public Entry selectedEntry;
    public Entry minEntry;
    public Entry maxEntry;
    public int visibleCount;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        c.setStyle(Paint.Style.STROKE);
        c.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void i() {
    }

    @Override
    public void e(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Bitmap bitmap = drawBitmap == null ? null : drawBitmap.get();
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (width <= 0 || height <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawBitmap = new WeakReference<>(bitmap);
            bitmapCanvas = new Canvas(bitmap);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        for (LineDataSet set : data.dataSets) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawSet(bitmapCanvas, set);
            }
        }
        canvas.drawBitmap(bitmap, 0f, 0f, null);
    }

    private void drawSet(Canvas target, LineDataSet set) {
        Transformer transformer = chart.a(set.axisDependency);
        List<Entry> entries = set.entries;
        float[] points = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            points[i * 2] = entries.get(i).c;
            points[i * 2 + 1] = entries.get(i).a;
        }
        transformer.h(points);
        Path line = new Path();
        line.moveTo(points[0], points[1]);
        for (int i = 1; i < entries.size(); i++) {
            float x0 = points[i * 2 - 2];
            float y0 = points[i * 2 - 1];
            float x1 = points[i * 2];
            float y1 = points[i * 2 + 1];
            if (set.D == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (x0 + x1) / 2f;
                line.cubicTo(mid, y0, mid, y1, x1, y1);
            } else {
                line.lineTo(x1, y1);
            }
        }
        int save = target.save();
        target.clipRect(a_5.b);
        if (set.C && entries.size() > 1) {
            Path fill = new Path(line);
            float bottom = a_5.b.bottom;
            fill.lineTo(points[points.length - 2], bottom);
            fill.lineTo(points[0], bottom);
            fill.close();
            Drawable drawable = set.z;
            if (drawable != null) {
                int fillSave = target.save();
                target.clipPath(fill);
                drawable.setBounds((int) a_5.b.left, (int) a_5.b.top, (int) a_5.b.right, (int) bottom);
                drawable.draw(target);
                target.restoreToCount(fillSave);
            } else {
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(set.y);
                fillPaint.setAlpha(set.u);
                target.drawPath(fill, fillPaint);
            }
        }
        c.setColor(set.color);
        c.setStrokeWidth(Utils.c(set.lineWidth));
        c.setPathEffect(set.J);
        target.drawPath(line, c);
        c.setPathEffect(null);
        target.restoreToCount(save);
        if (set.L) {
            for (int i = 0; i < entries.size(); i++) {
                float x = points[i * 2];
                float y = points[i * 2 + 1];
                if (!a_5.f(x) || !a_5.g(x)) {
                    continue;
                }
                circlePaint.setColor(set.E != null && i < set.E.size() ? set.E.get(i) : set.circleColor);
                target.drawCircle(x, y, Utils.c(set.circleRadius), circlePaint);
                if (set.circleHoleRadius > 0f && Color.alpha(circlePaint.getColor()) != 0) {
                    circlePaint.setColor(set.F);
                    target.drawCircle(x, y, Utils.c(set.circleHoleRadius), circlePaint);
                }
            }
        }
    }

    @Override
    public void f(Canvas canvas) {
    }

    @Override
    public void g(Canvas canvas, Highlight[] highlights) {
        LineData data = chart.getLineData();
        if (data == null || highlights == null) {
            return;
        }
        for (Highlight highlight : highlights) {
            LineDataSet set = data.b(highlight.f);
            if (set == null || !set.e) {
                continue;
            }
            Entry entry = set.nearest(highlight.a, highlight.b);
            if (entry == null) {
                continue;
            }
            float[] point = {entry.c, entry.a};
            chart.a(set.axisDependency).h(point);
            highlight.i = point[0];
            highlight.j = point[1];
            d.setColor(set.highlightColor);
            d.setPathEffect(set.highlightDash);
            if (set.v) {
                canvas.drawLine(point[0], a_5.b.top, point[0], a_5.b.bottom, d);
            }
            if (set.w) {
                canvas.drawLine(a_5.b.left, point[1], a_5.b.right, point[1], d);
            }
        }
    }

    @Override
    public void h(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null || !j(chart)) {
            return;
        }
        for (LineDataSet set : data.dataSets) {
            if (!l(set)) {
                continue;
            }
            d(set);
            e.setColor(set.valueTextColor);
            boolean marked = minEntry != null || maxEntry != null || selectedEntry != null;
            boolean onlyMarked = marked && set.getEntryCount() > visibleCount;
            float lift = Utils.c(set.circleRadius) + Utils.c(4f);
            for (Entry entry : set.entries) {
                if (onlyMarked && entry != minEntry && entry != maxEntry && entry != selectedEntry) {
                    continue;
                }
                float[] point = {entry.c, entry.a};
                chart.a(set.axisDependency).h(point);
                if (a_5.f(point[0]) && a_5.g(point[0]) && a_5.j(point[1])) {
                    canvas.drawText(set.getValueFormatter().formatEntry(entry), point[0], point[1] - lift, e);
                }
            }
        }
    }
}
