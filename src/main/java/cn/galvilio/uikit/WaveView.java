/*
 * Draws growing, fading circles from a list of start times. Once a caller sets running and posts
 * waveRunnable, it reposts itself every speed ms and adds a start time when at least speed ms have
 * passed. onDraw turns each start time into a radius and an alpha, drops finished ones, and keeps
 * asking for frames while any remain. Detaching from the window stops the runnable.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scanning "radar" waves: while {@link #running}, {@link #waveRunnable} starts a new circle every
 * {@code speed} ms; each circle grows from the centre to the view's edge over {@code duration} ms
 * and fades out as it grows.
 */
public class WaveView extends View {
    public boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Wall-clock start times of the circles still on screen. waveRunnable appends to it and onDraw
     * prunes it.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000L;
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Time of the last circle added. The gap check against it keeps extra posts of the runnable
     * from adding circles closer together than speed.
     */
    private long lastWaveStart;

    public final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            // Once running is false, the runnable stops reposting itself, which ends the loop.
            if (!running) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastWaveStart >= speed) {
                waveStarts.add(now);
                lastWaveStart = now;
                invalidate();
            }
            // Reposted even when no circle was added, so the check runs again after another speed
            // ms.
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles grow to at most half the smaller side, which keeps them inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int color = paint.getColor();
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            // Share of duration elapsed: with duration 2000, a circle started 500 ms ago is at
            // 0.25 and is drawn at alpha 191.
            float progress = (now - it.next()) / (float) duration;
            // Finished circles are removed here, which is the only place the list shrinks.
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float radius = maxRadius * interpolator.getInterpolation(progress);
            paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // setAlpha changed the paint's colour, so the colour saved before the loop is restored.
        paint.setColor(color);
        if (!waveStarts.isEmpty()) {
            // Keeps redrawing every animation frame while circles remain; once none are left,
            // drawing stops until waveRunnable adds another.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the view is attached again, a caller must set running and post waveRunnable again
        // to restart the waves.
        running = false;
        removeCallbacks(waveRunnable);
        super.onDetachedFromWindow();
    }
}
