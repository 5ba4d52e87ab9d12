package com.lcodecore.tkrefreshlayout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.dotview.DotViewFieldUpdater;
import app.ui.dotview.DotViewInvalidateUpdater;

/**
 * Stands in for TwinklingRefreshLayout's dot header (the library is not served by any reachable
 * registry): five dots; while refreshing, the outer and inner pairs pulse with the scales {@code e}
 * and {@code f} that the app's animator listeners write.
 */
public class GoogleDotView extends View {
    public float e = 1f;
    public float f = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator outer;
    private ValueAnimator inner;

    public GoogleDotView(Context context) {
        this(context, null);
    }

    public GoogleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(114, 114, 114));
    }

    public void startAnim() {
        outer = ValueAnimator.ofFloat(1f, 1.2f, 1f, 0.8f);
        outer.setDuration(800);
        outer.setRepeatCount(ValueAnimator.INFINITE);
        outer.addUpdateListener(new DotViewInvalidateUpdater(this));
        inner = ValueAnimator.ofFloat(1f, 0.8f, 1f, 1.2f);
        inner.setDuration(800);
        inner.setRepeatCount(ValueAnimator.INFINITE);
        inner.addUpdateListener(new DotViewFieldUpdater(this));
        outer.start();
        inner.start();
    }

    public void reset() {
        if (outer != null) {
            outer.cancel();
            inner.cancel();
        }
        e = 1f;
        f = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 4f;
        float gap = radius * 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -2; i <= 2; i++) {
            float scale = Math.abs(i) == 2 ? e : Math.abs(i) == 1 ? f : 1f;
            canvas.drawCircle(cx + i * gap, cy, radius * scale, paint);
        }
    }
}
