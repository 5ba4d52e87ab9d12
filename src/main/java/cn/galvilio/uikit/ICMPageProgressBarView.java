/*
 * Draws a horizontal progress bar in three layers: a filled background, a border stroke over it,
 * and a fill from the left edge whose width is the progress percentage of the view width, with its
 * right end rounded. Colors, stroke width and starting progress can come from XML attributes, and
 * the two setters change state and request a redraw.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.galvilio.fitdayspro.R;

public class ICMPageProgressBarView extends View {

    /**
     * Colors are ARGB ints, and these defaults carry an alpha byte of zero, which is why onDraw
     * sets alpha to 255 after each setColor.
     */
    public int progressColor = 0x00D0B9;
    public int backgroundColor = 0xE4EAEB;
    public int strokeWidth = 6;
    public int borderColor = 0xC7D6D9;
    public int progress;

    public Paint paint;

    public ICMPageProgressBarView(Context context) {
        super(context);
    }

    public ICMPageProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public ICMPageProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * Reads the styleable values by index, each falling back to the field's current value, and
     * changes nothing for null attrs. The one-argument constructor skips this, so such views keep
     * the defaults.
     */
    public final void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IcmPageProgressBarView);
            backgroundColor = a.getColor(0, backgroundColor);
            progressColor = a.getColor(4, progressColor);
            borderColor = a.getColor(2, borderColor);
            progress = a.getInt(3, progress);
            strokeWidth = a.getInt(1, strokeWidth);
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(borderColor);
        paint.setAlpha(255);
        //边框
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        paint.setAlpha(255);

        Path p = new Path();
        float percent = progress;
        // Progress is treated as a percentage and capped only above 100; e.g. width 300 and
        // progress 40 give x = 300 * 0.4 = 120.
        float x = percent > 100 ? getWidth() : getWidth() * (percent / 100f);
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the right end of the fill is rounded, with a 50 px radius.
        p.addRoundRect(0, 0, x, getHeight(),
                new float[]{0, 0, 50, 50, 50, 50, 0, 0},
                Path.Direction.CW);
        canvas.drawPath(p, paint);
    }

    /**
     * invalidate schedules onDraw, which recomputes the fill width from the new value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }
}
