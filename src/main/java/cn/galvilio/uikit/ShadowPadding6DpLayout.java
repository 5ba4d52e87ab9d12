/*
 * Reads padding, corner radius and color attributes at construction, fixes its own padding at 6dp
 * and sets the bg_main_shadow drawable as background. onMeasure turns the amount by which each
 * side's configured padding exceeds 6dp into a margin, and onDraw paints the colored rounded
 * rectangle inside the 6dp band.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

/**
 * Layout that sits on a shadow background with a 6dp padding and draws a rounded,
 * colored background inside that padding.
 * Shadow padding attributes larger than 6dp are applied as margins.
 */
public class ShadowPadding6DpLayout extends RelativeLayout {
    /**
     * Fixed inset used as padding on every side and as the offset of the painted fill, so the
     * children and the fill line up.
     */
    public final int padding = ViewUtils.dpToPx(6.0f);
    public final int defaultRadius = ViewUtils.dpToPx(8.0f);
    public int topPadding = 0;
    public int startPadding = 0;
    public int endPadding = 0;
    public int bottomPadding = 0;
    public int cornerRadius;
    public int bgColor;

    public ShadowPadding6DpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ShadowPadding6DpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ShadowPadding6DpLayout, defStyle, 0);

        // A -1 default marks this attribute as absent, so any value of 0 or more, even 0,
        // overrides the four per-side attributes; for example, 10dp sets every side to 10dp.
        int paddingAll = a.getDimensionPixelSize(0, -1);
        if ( paddingAll >= 0) {
            topPadding = startPadding = endPadding = bottomPadding = paddingAll;
        } else {
            topPadding = a.getDimensionPixelSize(6, 0);
            startPadding = a.getDimensionPixelSize(4, 0);
            endPadding = a.getDimensionPixelSize(5, 0);
            bottomPadding = a.getDimensionPixelSize(3, 0);
        }

        cornerRadius = a.getDimensionPixelSize(2, defaultRadius);
        bgColor = a.getColor(1, Color.WHITE);
        a.recycle();

        setBackgroundResource(R.drawable.bg_main_shadow);
        // This runs after super has applied any XML padding, so children always sit exactly 6dp in
        // from each edge.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            Path path = new Path();
            Paint paint = new Paint();
            paint.setColor(bgColor);
            RectF rect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
            // One x/y radius pair per corner, starting top-left and going clockwise; all four
            // corners are equal here.
            path.addRoundRect(rect, new float[]{
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius}, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent must supply MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (params != null) {
            // Only the excess over 6dp becomes margin; for example, a topPadding of 16dp gives a
            // 10dp top margin, while 4dp leaves the top margin as it was.
            if (topPadding > padding) params.topMargin = topPadding - padding;
            if (bottomPadding > padding) params.bottomMargin = bottomPadding - padding;
            if (startPadding > padding)params.setMarginStart(startPadding - padding);
            if (endPadding > padding) params.setMarginEnd(endPadding - padding);
            setLayoutParams(params);
        }
    }

    public void setIsBottomView(boolean isBottom) {
        // 16dp for a bottom view, otherwise 8dp, giving a 10dp or 2dp bottom margin at the next
        // measure pass; invalidate alone only redraws.
        bottomPadding = ViewUtils.dpToPx(isBottom ? 16.0f : 8.0f);
        invalidate();
    }

    public void setShadowBgColor(int color) {
        bgColor = color;
        invalidate();
    }
}
