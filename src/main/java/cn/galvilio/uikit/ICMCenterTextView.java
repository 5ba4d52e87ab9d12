/*
 * Centers a text view's text together with its compound drawables by adding equal extra padding on
 * both sides of each axis. Each measure takes the text width and font height, adds the size and
 * padding of any left/right or top/bottom drawables, and uses half the leftover space as an
 * offset. The padding is rebuilt from the original padding plus that offset only when an offset
 * changes.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ICMCenterTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * -1 marks a value not captured yet; the padding present at the first measure becomes the
     * base, so the extra padding added later is never compounded.
     */
    public int basePaddingLeft = -1;
    public int basePaddingRight = -1;
    public int basePaddingTop = -1;
    public int basePaddingBottom = -1;
    public float offsetX = -1.0f;
    public float offsetY = -1.0f;//只有当偏移变化后才重新设置

    public ICMCenterTextView(Context context) {
        super(context);
    }

    public ICMCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * False means the padding must be re-applied on this measure; it returns to true right after
     * setPadding.
     */
    public boolean bPaddingChanged = false;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.basePaddingLeft == -1) {
            this.basePaddingLeft = getPaddingLeft();
        }
        if (this.basePaddingTop == -1) {
            this.basePaddingTop = getPaddingTop();
        }
        if (this.basePaddingRight == -1) {
            this.basePaddingRight = getPaddingRight();
        }
        if (this.basePaddingBottom == -1) {
            this.basePaddingBottom = getPaddingBottom();
        }

        float itemWidth = 0.0f;
        float itemHeight = 0.0f;

        Drawable[] drawables = getCompoundDrawables();
        itemWidth = getPaint().measureText(getText().toString());
        // Height is font metrics bottom minus top, which spans one line whatever the text is.
        itemHeight = getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top;

        // An offset is computed only for an axis that has a drawable; otherwise it stays 0 and
        // that axis keeps its base padding.
        int hOffset = 0;
        int vOffset = 0;
        /*  Drawable ordering:0-left, 1-top, 2-right, 3-bottom  */
        int i = 0;
        int drawablePadding = getCompoundDrawablePadding();
        for (Drawable drawable : drawables) {
            if (drawable != null) {

                // Even indexes are the left and right drawables and add to the width; odd ones,
                // top and bottom, add to the height.
                if (i % 2 == 0) {
                    itemWidth += drawable.getIntrinsicWidth() + drawablePadding;
                    // Example: measured width 300, no base padding, text 100, and a 24px drawable
                    // with padding 8 give (300 - 132) / 2 = 84.
                    hOffset = ((int) (getMeasuredWidth() - this.basePaddingLeft
                            - this.basePaddingRight - itemWidth)) / 2;
                } else {
                    itemHeight += drawable.getIntrinsicHeight() + drawablePadding;
                    vOffset = ((int) (getMeasuredHeight() - this.basePaddingTop
                            - this.basePaddingBottom - itemHeight)) / 2;
                }
            }i++;
        }

        // Comparing with the last offset keeps setPadding, which requests a new layout, from being
        // called again on every measure.
        if (this.offsetY != vOffset) {
            this.offsetY = vOffset;
            bPaddingChanged = false;
        }
        if (this.offsetX != hOffset) {
            this.offsetX = hOffset;
            bPaddingChanged = false;
        }

        if (!bPaddingChanged) {
            setPadding(
                    this.basePaddingLeft + hOffset,
                    this.basePaddingTop + vOffset,
                    this.basePaddingRight + hOffset,
                    this.basePaddingBottom + vOffset);
            bPaddingChanged = true;
        }
    }

}
