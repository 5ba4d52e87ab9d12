/*
 * A 6dp shadow layout whose partStyle picks which edges keep the 6dp inset and rounded corners: 0
 * keeps all of them, 1 only the top, 2 neither top nor bottom, and 3 only the bottom, so stacked
 * pieces meet at their open edges. setShadowPartStyle sets the matching background drawable and
 * padding, and onDraw reads the same partStyle to shape the fill. onMeasure turns side paddings
 * beyond 6dp into margins.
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

public class ShadowPartPadding6DpLayout extends RelativeLayout {
    /**
     * Inset used for the padding and the fill offset on the edges the current style keeps.
     */
    public final int padding = ViewUtils.dpToPx(6.0f);
    public final int defaultRadius = ViewUtils.dpToPx(8.0f);
    public int topPadding = 0;
    public int startPadding = 0;
    public int endPadding = 0;
    public int bottomPadding = 0;
    public int cornerRadius;
    public int bgColor;
    /**
     * Any value outside 0 to 3 sets no background and no padding, and leaves the drawn path empty.
     */
    public int partStyle = 0;

    public ShadowPartPadding6DpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ShadowPartPadding6DpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        // Reads the same styleable as ShadowPadding6DpLayout, plus the part style at index 7.
        TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ShadowPadding6DpLayout, defStyle, 0);
        // The style is applied first, so background and padding are set before the padding
        // attributes are read; those attributes only feed the margins computed in onMeasure.
        setShadowPartStyle(a.getInt(7, 0));

        // A -1 default means the attribute is absent; a value of 0 or more, such as 12dp, sets all
        // four sides and skips the per-side attributes.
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
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            Path path = new Path();
            Paint paint = new Paint();
            paint.setColor(bgColor);
            RectF rect;
            switch (partStyle) {
                case 0:
                    rect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
                    path.addRoundRect(rect, new float[]{
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
                case 1:
                    // Top piece: the fill runs to the bottom edge with square lower corners, so it
                    // meets the piece below without a gap.
                    rect = new RectF(padding, padding, getWidth() - padding, getHeight());
                    path.addRoundRect(rect, new float[]{
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            0, 0,
                            0, 0}, Path.Direction.CW);
                    break;
                case 2:
                    // Middle piece: full height with no rounding, inset only on the left and
                    // right.
                    rect = new RectF(padding, 0, getWidth() - padding, getHeight());
                    path.addRoundRect(rect, new float[]{
                            0, 0,
                            0, 0,
                            0, 0,
                            0, 0}, Path.Direction.CW);
                    break;
                case 3:
                    // Bottom piece: starts at the top edge; array entries 4 to 7 are the
                    // bottom-right and bottom-left pairs, the only rounded corners.
                    rect = new RectF(padding, 0, getWidth() - padding, getHeight() - padding);
                    path.addRoundRect(rect, new float[]{
                            0, 0,
                            0, 0,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
            }
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (params != null) {
            // For example, an endPadding of 14dp gives an 8dp end margin; a padding of 6dp or less
            // leaves that margin as it was.
            if (topPadding > padding) params.topMargin = topPadding - padding;
            if (bottomPadding > padding) params.bottomMargin = bottomPadding - padding;
            if (startPadding > padding)params.setMarginStart(startPadding - padding);
            if (endPadding > padding) params.setMarginEnd(endPadding - padding);
            setLayoutParams(params);
        }
    }

    public void setIsBottomView(boolean isBottom) {
        // 16dp or 8dp becomes a 10dp or 2dp bottom margin only at the next measure pass, since
        // invalidate just redraws.
        bottomPadding = ViewUtils.dpToPx(isBottom ? 16.0f : 8.0f);
        invalidate();
    }

    public void setShadowBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /**
     * Called from readAttributes and at runtime; onDraw reads partStyle on the next draw, so the
     * fill shape follows the new background and padding.
     */
    public void setShadowPartStyle(int style) {
        partStyle = style;
        switch (partStyle) {
            case 0:
                setBackgroundResource(R.drawable.bg_main_shadow);
                setPadding(padding, padding, padding, padding);
                break;
            case 1:
                setBackgroundResource(R.drawable.bg_shadow_top);
                setPadding(padding, padding, padding, 0);
                break;
            case 2:
                setBackgroundResource(R.drawable.bg_shadow_middle);
                setPadding(padding, 0, padding, 0);
                break;
            case 3:
                setBackgroundResource(R.drawable.bg_shadow_bottom);
                setPadding(padding, 0, padding, padding);
                break;
        }
    }
}
