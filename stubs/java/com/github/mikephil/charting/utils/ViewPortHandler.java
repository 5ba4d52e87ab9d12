package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart (not served): the chart's content area {@code b} and its horizontal
 * zoom and scroll, kept in the touch matrix {@code a} (scale, then translation {@code k}, which is
 * 0 at the start of the data and negative when scrolled towards its end).
 */
public class ViewPortHandler {
    public final Matrix a = new Matrix();
    public final RectF b = new RectF();
    /** horizontal translation in pixels */
    public float k;
    public float scaleX = 1f;

    public void setContent(float left, float top, float right, float bottom) {
        b.set(left, top, right, bottom);
        clamp();
    }

    /** Zooms the data horizontally by the factor (at least 1, the whole x range in view). */
    public void setScaleX(float scale) {
        scaleX = Math.max(1f, scale);
        clamp();
    }

    public void scrollBy(float dx) {
        k -= dx;
        clamp();
    }

    public void scrollTo(float translation) {
        k = translation;
        clamp();
    }

    private void clamp() {
        float minTrans = -(b.width() * (scaleX - 1f));
        k = Math.max(minTrans, Math.min(0f, k));
        a.reset();
        a.postScale(scaleX, 1f);
        a.postTranslate(k, 0f);
    }

    /** @return whether x is not left of the content area */
    public boolean f(float x) {
        return b.left <= x + 1f;
    }

    /** @return whether x is not right of the content area */
    public boolean g(float x) {
        return b.right >= x - 1f;
    }

    /** @return whether y lies within the content area's height */
    public boolean j(float y) {
        return b.top <= y + 1f && b.bottom >= y - 1f;
    }
}
