package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/** Stand-in for MPAndroidChart (not served): measuring helpers of the chart code. */
public final class Utils {
    private Utils() {
    }

    /** @return the dp value in pixels of the system display */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** @return the height of the text drawn with the paint */
    public static int a(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
