/*
 * Draws a progress bar inside a text button: setProgress swaps in a track background and redraws,
 * and onDraw paints a rounded bar whose width is the covered fraction of the range, inset from the
 * edges, before drawing the text on top. When a draw sees progress at the maximum, the background
 * is recolored with the progress color and the button latches into a complete state, after which
 * setProgress does nothing and the bar is no longer drawn. Colors, range, inset and corner radius
 * come from attributes in initView.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * A text button that draws a horizontal progress bar over its
 * colored background.
 * <p/>
 * One can customize the progress bar with:
 * - inset: set the space between the progress bar and the background
 * - trackColor: set the background color while in progress
 * - progressColor: set the bar color
 * <p/>
 */
public class ICAFProgressButton extends ICMTextButton {

    public int progress;
    public int maxProgress = 100;
    public int minProgress = 0;
    public int progressColor;

    public float cornerRadius = 0.0f;
    public float inset = 0.0f;

    public GradientDrawable trackDrawable;
    public GradientDrawable progressDrawable;
    public GradientDrawable backgroundDrawable;

    /**
     * Set once progress reaches maxProgress during a draw; nothing in this class resets it.
     */
    public boolean complete;

    public ICAFProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        trackDrawable = new GradientDrawable();
        progressDrawable = new GradientDrawable();
        backgroundDrawable = new GradientDrawable();

        int backgroundColor = ColorUtils.getColor(R.color.grey_400);
        progressColor = ColorUtils.getColor(R.color.colorPrimary);
        int trackColor = ColorUtils.getColor(R.color.grey_400);

        TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICAFProgressButton);

        try {
            progress = ta.getInteger(4, progress);
            minProgress = ta.getInteger(3, minProgress);
            maxProgress = ta.getInteger(2, maxProgress);
            inset = ta.getDimension(7, inset);
            cornerRadius = ta.getDimension(1, cornerRadius);
            backgroundColor = ta.getColor(0, backgroundColor);
            backgroundDrawable.setColor(backgroundColor);
            trackColor = ta.getColor(5, trackColor);
            trackDrawable.setColor(trackColor);
            int progressDrawableColor = ta.getColor(6, progressColor);
            progressDrawable.setColor(progressDrawableColor);
        } finally {
            ta.recycle();
        }


        backgroundDrawable.setCornerRadius(this.cornerRadius);
        trackDrawable.setCornerRadius(this.cornerRadius);
        // The bar sits inside the background by the inset, so its radius shrinks by the same
        // amount to follow the outer curve; radius 12 and inset 4 give 8.
        progressDrawable.setCornerRadius(this.cornerRadius - this.inset);

        float r = this.cornerRadius - this.inset;
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        // Chosen once here from the starting progress: at the maximum all four corners are
        // rounded, otherwise only the top-left and bottom-left ones, so the growing right edge of
        // the bar stays square.
        if (progress == maxProgress) {
            Log.e("ICAFProgressButton ", " ___1");
            progressDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        } else {
            Log.e("ICAFProgressButton ", " ___2");
            progressDrawable.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
        }


        setBackgroundDrawable(backgroundDrawable);

        this.complete = false;

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Progress at or below minProgress draws no bar, and the upper bound keeps the fraction
        // from exceeding 1.
        if (progress > minProgress && progress <= maxProgress && !complete) {
            //绘制背景, 按照百分比长度画出进度条
            float right = this.getMeasuredWidth() * ((progress - minProgress) / (float) (maxProgress - minProgress));

            // Never narrower than two corner radii so both rounded ends fit: radius 20 and a
            // computed 10 become 40.
            right = (right < 2 * cornerRadius) ? 2 * cornerRadius : right;

            progressDrawable.setBounds((int) (this.inset), (int) this.inset, (int) (right - this.inset), this.getMeasuredHeight() - (int) this.inset);
            progressDrawable.draw(canvas);
            // After this, later draws skip the bar and show the progress-colored background
            // instead.
            if (progress == maxProgress) {

                backgroundDrawable.setColor(progressColor);
                setBackgroundDrawable(backgroundDrawable);
                complete = true;
            }
        }

        super.onDraw(canvas);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * Each accepted update shows the track background behind the bar; values are not clamped here
     * and are filtered only when drawn.
     */
    public void setProgress(int progress) {

        if (!complete) {
            this.progress = progress;
            setBackgroundDrawable(trackDrawable);
            invalidate();
        }

    }
}
