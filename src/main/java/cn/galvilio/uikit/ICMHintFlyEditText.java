/*
 * Edit field that draws its own hint text on the canvas and shrinks that hint while the field has
 * focus or content. init moves the XML hint into hintText and clears it from the field, so only
 * this view's drawing shows it. When an empty field gains or loses focus, a 200 ms animation moves
 * scale between 1 and minScale. onDraw redraws the hint at textSize times scale on every frame,
 * and once the field holds text it pins scale to minScale.
 */
package cn.galvilio.uikit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.galvilio.ui.utils.FontUtils;

public class ICMHintFlyEditText extends AppCompatEditText {

    public String hintText = "Password";
    public int hintColor = 0xFFA8B2BD;
    public float textSize = 32F;
    /**
     * Smallest hint scale; it can be replaced from attribute index 1.
     */
    public float minScale = 0.5F;
    public Paint paint;
    public float paddingStart;
    public float baselineY;
    /**
     * Current hint scale, where 1 draws the hint at the field's full text size; the animator and
     * onDraw both write it.
     */
    public float scale = 1.0F;

    public ICMHintFlyEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ICMHintFlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHintFlyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmHintFlyEditText);
            minScale = array.getFloat(1, minScale);
            array.recycle();
        }
        // The XML hint is drawn by this view instead of by the EditText itself.
        if (null == getHint() || "".equals(getHint().toString())) {
        } else {
            hintText = getHint().toString();
            setHint("");
        }
        // Captured once, so a later setTextSize call does not change the hint's size.
        textSize = getTextSize();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hintColor);
        paint.setTypeface(FontUtils.loadTypeface("fonts/GravityNormal.otf"));
        // Also captured once; later padding changes do not move the hint.
        paddingStart = getPaddingStart();
    }

    /**
     * Animating from 1 to 0.5 shrinks the hint toward the top. The hint's color changes only when
     * the animation ends, not while it runs.
     */
    public void animateScale(final float start, final float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(valueAnimator -> {
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            scale = animatedValue;
            invalidate();
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A shrinking animation (start above end) ends with the darker color, and growing
                // back restores the default gray.
                if (start > end) {
                    hintColor = 0xFF22262B;
                } else {
                    hintColor = 0xFFA8B2BD;
                }
                paint.setColor(hintColor);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Non-empty text forces the small scale and overrides any value the animator set.
        if (!"".equals(getText().toString())) {
            scale = minScale;
        }
        paint.setTextSize(textSize * scale);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The text is centred in the view height and then scaled toward the top. With height 100,
        // top -30 and bottom 8, integer math gives (100-8+30)/2 = 61, and at scale 0.5 the
        // baseline is 30.5.
        baselineY = (getHeight() - fontMetricsInt.bottom - fontMetricsInt.top) / 2 * scale;
        // Adding getScrollX keeps the hint at the visible start while the field scrolls
        // horizontally.
        canvas.drawText(hintText, getScrollX() + paddingStart, baselineY, paint);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus animates the hint only on an empty field; with text present, onDraw already keeps
        // it small.
        if (focused && "".equals(getText().toString())) {
            animateScale(1F, minScale);
        } else if (!focused && "".equals(getText().toString())) {
            animateScale(minScale, 1F);
        }
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }
}
