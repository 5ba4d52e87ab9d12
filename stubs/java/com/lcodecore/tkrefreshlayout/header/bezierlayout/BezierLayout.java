package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import refreshanim.CircleXUpdateListener;
import refreshanim.RefreshEndListener;
import refreshanim.WaveHeightUpdateListener;

/**
 * Stands in for TwinklingRefreshLayout's wave header (not served by any reachable registry): when
 * released, the wave {@code b} springs back while the ball {@code d} bounces, then the spinning
 * arc {@code e} takes the ball's place; the app's animator listeners drive each step.
 */
public class BezierLayout extends FrameLayout {
    public final WaveView b;
    public final RippleView d;
    public final RoundProgressView e;

    public BezierLayout(Context context) {
        this(context, null);
    }

    public BezierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new WaveView(context);
        d = new RippleView(context);
        e = new RoundProgressView(context);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (getResources().getDisplayMetrics().density * 30);
        LayoutParams arc = new LayoutParams(size, size);
        arc.gravity = android.view.Gravity.CENTER;
        addView(e, arc);
        e.setVisibility(View.GONE);
    }

    /** Plays the release: the wave settles, the ball bounces, then the arc spins. */
    public void startAnim(int pulledHeight) {
        d.setVisibility(View.VISIBLE);
        e.setVisibility(View.GONE);
        e.setScaleX(0.1f);
        e.setScaleY(0.1f);
        ValueAnimator wave = ValueAnimator.ofInt(pulledHeight, 0);
        wave.setDuration(300);
        wave.addUpdateListener(new WaveHeightUpdateListener(this));
        wave.start();
        ValueAnimator ball = ValueAnimator.ofFloat(0f, 1f, -1f, 0f);
        ball.setDuration(600);
        ball.addUpdateListener(new CircleXUpdateListener(this));
        ball.addListener(new RefreshEndListener(this));
        ball.start();
    }

    public void reset() {
        e.h.cancel();
        e.setVisibility(View.GONE);
        d.setVisibility(View.VISIBLE);
    }
}
