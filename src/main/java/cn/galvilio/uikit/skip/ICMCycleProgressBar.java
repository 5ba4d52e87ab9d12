/*
 * Draws a circular progress ring in the rope primary color. It has a dot fixed at the top, an arc
 * whose length is progress/max of a full turn, and a round thumb at the arc's moving end.
 * onMeasure fixes the ring geometry (radius, center, arcRect) the first time a nonzero size is
 * seen, and both onDraw and the touch code read it. When draggingEnabled is set, touches on or
 * near the ring are turned into a progress value through setProgressSync. setProgress clamps its
 * value to 0..max, applies a decrease at once and hands an increase to a ProgressAnimator on a new
 * thread.
 */
package cn.galvilio.uikit.skip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.progress.ProgressAnimator;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

public class ICMCycleProgressBar extends View {
    /**
     * Both setters clamp progress into 0..max, and the arc sweep is progress / max * 360.
     */
    public float max = 100;//最大值
    public float progress = 0;//当前进度值

    public Paint arcPaint;
    public Paint shadowPaint;
    public Paint thumbPaint;
    public RectF arcRect;
    Rect boundsText = new Rect();

    public int strokeWidth;
    public int width, height;
    public int radius, centerX, centerY;
    /**
     * Off by default; while off, touches go to the superclass.
     */
    public boolean draggingEnabled = false;//是否可拖拽
    public boolean dragging = false;//是否正在被拖拽
    public boolean animating = false;//是否正在动画

    public ICMCycleProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public ICMCycleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ICMCycleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    public final void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAntiAlias(true);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The geometry is computed only once: after width and height are set, later measure passes
        // keep the first values.
        if (width != 0 && height != 0) {
            return;
        }
        width = getMeasuredWidth();
        height = getMeasuredWidth();

        // Both sizes come from the measured width. Example: width 300 px and an 8dp stroke at
        // density 3 (24 px) give radius 150 - 12 = 138, center (150, 150) and arcRect 12..288, so
        // the stroke's outer edge meets the bounds.
        radius = Math.min(width, height) / 2;
        strokeWidth = ViewUtils.dpToPxWithContext(getContext(), 8.0F);
        radius -= strokeWidth / 2;
        centerX = width / 2;
        centerY = height / 2;
        arcRect = new RectF();
        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 25 of max 100 gives angle 90, so the arc starts at 180° and ends at 270°. The
        // arc always ends at 270° (top, at the start ball) and grows counterclockwise, its moving
        // end at the thumb, as progress rises.
        float angle = progress / max * 360F;
        float currentAngle = 360F - angle;
        float startAngle = currentAngle - 180f;
        float startAngle_arc_present_outside = startAngle + 90f;
        arcPaint.setColor(getArcColor());
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.FILL);

        //进度起始处的小圆球，  -x 向右 +x 向左
        canvas.drawCircle(centerX - radius * (float) Math.sin((float) (1 * Math.PI)), centerY + radius * (float) Math.cos((float) (1 * Math.PI)), strokeWidth / 2, arcPaint);

        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getArcColor());
        arcPaint.setAlpha(0);
        //画保底停留的底色
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        //画出百分比占据的绣球路径
        arcPaint.setColor(getArcColor());
        canvas.drawArc(arcRect, startAngle_arc_present_outside, angle, false, arcPaint);

        // draw thumb
        thumbPaint.setColor(getArcColor());
        // Uses the same sine/cosine mapping as the start dot, with startAngle as the angle. At
        // progress 25 of 100, startAngle is 90 and the thumb lands at (centerX - radius, centerY),
        // the left end of the arc; at progress 0, startAngle is 180 and the thumb covers the start
        // dot.
        canvas.drawCircle(centerX - radius * (float) Math.sin((float) (startAngle / 180f * Math.PI)), centerY + radius * (float) Math.cos((float) (startAngle / 180f * Math.PI)), strokeWidth / 2, thumbPaint);
    }

    //获取颜色
    public final int getArcColor() {
        @SuppressLint("ResourceType")
        int color = getContext().getResources().getColor(R.color.colorPrimaryRope);
        return color;
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        // When dragging is enabled, every event is consumed by returning true, which keeps
        // ACTION_MOVE and ACTION_UP arriving after ACTION_DOWN.
        if (!draggingEnabled)
            return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnRing(x, y)) {
                    // Example with max 100: a touch level with the center and to its left gives
                    // angle 90, so progress becomes 25.
                    setProgressSync(angleAt(x, y) / 360.0f * max);
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (isTouchOnRing(x, y)) {
                        setProgressSync(angleAt(x, y) / 360.0f * max);
                    } else {
                        // Leaving the ring ends the drag, and moving back onto it changes nothing
                        // until the next ACTION_DOWN.
                        dragging = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public final boolean isTouchOnRing(float x, float y) {
        float distFromCenter = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        float angle = angleAt(x, y);

        // Accepts a band five stroke widths either side of the radius. With radius 138 and stroke
        // 24, distances strictly between 18 and 258 px count as on the ring.
        return distFromCenter > radius - strokeWidth * 5 && distFromCenter < radius + strokeWidth * 5
                && angle >= -8f && angle <= 368f;
    }

    public final float angleAt(float x, float y) {
        // Gives degrees measured from straight below the center, rising through the left (90) and
        // the top (180) to the right (270). atan alone spans -90..90, so points above the center
        // get 180 added and points below and to the right get 360 added.
        float angle = (float) (Math.atan(1.0f * (centerX - x) / (y - centerY)) / Math.PI * 180.0);
        if (y < centerY) {
            angle += 180;
        } else if (y > centerY && x > centerX) {
            angle += 360;
        }
        return angle - 0;
    }

    public void setProgress(float progress) {
        if (progress < 0)
            progress = 0;
        if (progress > max)
            progress = max;
        // A lower target is applied immediately and animating is cleared; postInvalidate may be
        // called from any thread.
        if (this.progress > progress) {
            animating = false;
            SystemClock.sleep(20);
            this.progress = progress;
            postInvalidate();
        } else {
            animating = true;
            // An equal or higher target goes to a new ProgressAnimator thread, which is given this
            // view and the clamped target.
            new Thread(new ProgressAnimator(this, progress)).start();
        }
    }

    public void setProgressSync(float progress) {
        if (progress < 0)
            progress = 0;
        if (progress > max)
            progress = max;
        this.progress = progress;
        // Unlike setProgress, this sets the value at once with no animation; invalidate needs the
        // UI thread, which is where onTouchEvent calls this.
        this.invalidate();
    }

    public void setMax(int max) {
        // Only the scale changes; the current progress is not clamped again against the new max.
        this.max = max;
        invalidate();
    }

    public void setDraggingEnabled(boolean enabled) {
        this.draggingEnabled = enabled;
    }
}
