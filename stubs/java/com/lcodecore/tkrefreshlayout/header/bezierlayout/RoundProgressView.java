package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import refreshanim.ProgressUpdateListener;

/**
 * Stands in for TwinklingRefreshLayout's spinning arc (not served by any reachable registry): an
 * arc whose start angle {@code f} runs round while {@link #h} plays.
 */
public class RoundProgressView extends View {
    public int f;
    public ValueAnimator h;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3f);
        paint.setColor(Color.WHITE);
        h = ValueAnimator.ofInt(0, 360);
        h.setDuration(720);
        h.setRepeatCount(ValueAnimator.INFINITE);
        h.addUpdateListener(new ProgressUpdateListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        oval.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        canvas.drawArc(oval, f, 270, false, paint);
    }
}
