package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart (not served): maps values to pixels through the value matrix
 * {@code a}, the view port's touch matrix {@code c.a} and the offset matrix {@code b}, in that order.
 */
public class Transformer {
    public final Matrix a = new Matrix();
    public final Matrix b = new Matrix();
    public final ViewPortHandler c;

    public Transformer(ViewPortHandler handler) {
        this.c = handler;
    }

    /** Fits the x range [xMin, xMin + xRange] and y range [yMin, yMin + yRange] into the content area. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        RectF content = c.b;
        float sx = xRange == 0f ? 1f : content.width() / xRange;
        float sy = yRange == 0f ? 1f : content.height() / yRange;
        a.reset();
        a.postTranslate(-xMin, -yMin);
        a.postScale(sx, -sy);
        b.reset();
        b.postTranslate(content.left, content.bottom);
    }

    /** Maps a rectangle from values to pixels. */
    public void k(RectF rect) {
        a.mapRect(rect);
        c.a.mapRect(rect);
        b.mapRect(rect);
    }

    /** Maps x,y value pairs to pixels in place. */
    public void h(float[] points) {
        a.mapPoints(points);
        c.a.mapPoints(points);
        b.mapPoints(points);
    }

    /** @return the value x,y at the pixel x,y */
    public float[] pixelToValue(float x, float y) {
        Matrix all = new Matrix();
        all.set(a);
        all.postConcat(c.a);
        all.postConcat(b);
        Matrix inverse = new Matrix();
        all.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }
}
