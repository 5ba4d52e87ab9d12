/*
 * Custom-drawn toggle that paints its own track and thumb. One progress value from 0 to 1 drives
 * both the blended track colour and the thumb's x position. setChecked animates it over 200 ms,
 * while setCheckedImmediatelyNoEvent jumps to the end. The listener is also kept in a field, so
 * the NoEvent setters can detach it from the superclass, change the state and then reattach it.
 */
package cn.galvilio.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style switch: a rounded track, in the theme colour when on and grey when off, with a white
 * thumb that slides across. Tapping toggles it; the NoEvent setters change the state without
 * telling the change listener.
 */
public class ICMSwitchButton extends CompoundButton {
    /**
     * Preferred track size in dp, converted with the display density: at density 3 the track is
     * 153 by 93 pixels.
     */
    private static final float TRACK_WIDTH_DP = 51f;
    private static final float TRACK_HEIGHT_DP = 31f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int checkedColor = Color.parseColor("#34C759");
    private int uncheckedColor = Color.parseColor("#E5E5E5");
    /** thumb position: 0 off, 1 on */
    private float progress;
    private ValueAnimator animator;
    /**
     * Copy of the listener given to the superclass, kept so that setCheckedNoEvent can put it back
     * after clearing it.
     */
    private OnCheckedChangeListener listener;

    public ICMSwitchButton(Context context) {
        this(context, null);
    }

    public ICMSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setClickable(true);
        // Places the thumb to match whatever state construction has left.
        progress = isChecked() ? 1f : 0f;
    }

    public void setCheckThemeColor(int color) {
        checkedColor = color;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        // Stored before it is passed on, so setCheckedNoEvent can restore it later.
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state with the slide animation but without calling the change listener. */
    public void setCheckedNoEvent(boolean checked) {
        // Only the superclass listener is cleared; the stored field stays, so the listener can be
        // put back two lines below.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state at once (no animation) without calling the change listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        // setCheckedNoEvent may start a slide. That animation is cancelled and progress is set to
        // the end value, so the thumb jumps there.
        setCheckedNoEvent(checked);
        if (animator != null) {
            animator.cancel();
        }
        progress = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Must be worked out before super.setChecked, which updates isChecked().
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) {
            return;
        }
        // A running slide is cancelled and the new one starts from the current progress, so a
        // quick second tap turns the thumb back from where it is.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is added around the preferred size, and resolveSize lets an exact or at-most
        // size from the parent win.
        int width = (int) dp(TRACK_WIDTH_DP) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(TRACK_HEIGHT_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track never exceeds its preferred size; in a larger view it sits against the right
        // padding edge and is centred vertically.
        float w = Math.min(dp(TRACK_WIDTH_DP), getWidth() - getPaddingLeft() - getPaddingRight());
        float h = Math.min(dp(TRACK_HEIGHT_DP), getHeight() - getPaddingTop() - getPaddingBottom());
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        track.set(right - w, top, right, top + h);
        paint.setColor(blend(uncheckedColor, checkedColor, progress));
        // A disabled switch draws its track at alpha 120 of 255.
        paint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        float inset = dp(2f);
        float radius = h / 2f - inset;
        // The thumb travels w minus both insets minus its diameter. With w 153, h 93 and a 6 px
        // inset: the radius is 40.5 and the travel is 153 - 12 - 81 = 60 px.
        float cx = track.left + inset + radius + (w - 2 * inset - 2 * radius) * progress;
        // setColor also resets the alpha to 255, so the thumb stays opaque even when the switch is
        // disabled.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }

    /**
     * Blends each ARGB channel in a straight line. Halfway between E5E5E5 and 34C759, red is 229 +
     * (52 - 229) * 0.5 = 140.5, which truncates to 140, and the result is (140, 214, 159).
     */
    private static int blend(int from, int to, float f) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
