package com.lcodecore.tkrefreshlayout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import animation.PulseUpdateListener;

/**
 * Stands in for TwinklingRefreshLayout's "loading more" footer (not served by any reachable
 * registry): three balls that pulse one after another; the app's listener writes each ball's
 * scale into {@code b}.
 */
public class BallPulseView extends View {
    public final float[] b = {1f, 1f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator[] animators = new ValueAnimator[3];

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(238, 238, 238));
    }

    public void startAnim() {
        for (int i = 0; i < animators.length; i++) {
            animators[i] = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animators[i].setDuration(750);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setStartDelay(120L * (i + 1));
            animators[i].addUpdateListener(new PulseUpdateListener(this, i));
            animators[i].start();
        }
    }

    public void stopAnim() {
        for (int i = 0; i < animators.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
            b[i] = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 4f;
        float gap = radius * 3f;
        for (int i = 0; i < b.length; i++) {
            canvas.drawCircle(getWidth() / 2f + (i - 1) * gap, getHeight() / 2f, radius * b[i], paint);
        }
    }
}
