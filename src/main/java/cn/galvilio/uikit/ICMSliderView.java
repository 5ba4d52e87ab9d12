/*
 * A labelled slider wraps a SeekBar whose range starts at 0, and shifts any [min, max] range by
 * offset so callers can work in their own values. updateRange stores the range and offset, and
 * getProgress and setProgress convert between caller values and raw SeekBar progress. Each
 * progress change goes to updateValueLabel, which writes the value text and computes a left margin
 * that keeps the text centred above the thumb. That margin needs the pixel geometry captured in
 * onLayout, so scale stays 0 until the first layout; after that, updateRange also recomputes it.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICMSliderView extends LinearLayout
{
    public static final int DEFAULT_VALUE = 0;

    public final SeekBar seekBar;
    public final TextView valueText;
    public final TextView leftText;
    public final TextView rightText;

    /**
     * Always kept with min <= max, because updateRange swaps reversed bounds.
     */
    public int max;
    public int min;

    // Shift that maps [min, max] onto the SeekBar's range starting at 0
    public int offset;

    /**
     * Captured in onLayout from the SeekBar and its thumb drawable, and used to turn progress
     * steps into pixels.
     */
    public int thumbWidth;
    public int trackWidth;
    public int seekBarLeft;
    // Pixels per progress step along the usable track
    public double scale;

    /**
     * Set by the first onLayout; before that, track and thumb widths are 0, so updateRange skips
     * the scale.
     */
    public boolean initialized;

    public String progressUnit;

    /**
     * 1 shows the raw progress as a percentage of the SeekBar max; any other value shows the
     * shifted value plus progressUnit.
     */
    public int progressType;

    public interface OnSliderChangeListener
    {

    }

    public ICMSliderView(Context context)
    {
        this(context, null);
    }

    public ICMSliderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ICMSliderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.icm_widget_slider_view, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        valueText = findViewById(R.id.tv_value);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        seekBar = findViewById(R.id.seek_bar);
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmSliderView);
            setShowProgressValue(a.getBoolean(3, true));
            // The range must be set before setProgress below, because setProgress adds the offset
            // that updateRange computes.
            updateRange(a.getInteger(5, 0), a.getInteger(4, 100));
            progressType = a.getInteger(7, 0);
            progressUnit = a.getString(8);
            // The change listener is registered only after these attributes are applied, so the
            // label text for this initial progress is first written by onLayout.
            setProgress(a.getInteger(6, min));
            setShowLeftRightDesc(a.getBoolean(2, false));
            setLeftDesc(a.getString(0));
            setRightDesc(a.getString(1));

            a.recycle();
        }

        // Every progress change, whether from a touch or from setProgress, repositions and
        // rewrites the value label.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                updateValueLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    public void setProgressUnit(String unit)
    {
        // An unchanged unit skips the relabel; a null and an empty unit both end up showing no
        // suffix.
        if (TextUtils.equals(unit, this.progressUnit))
        {
            return;
        }
        this.progressUnit = unit;
        updateValueLabel(seekBar.getProgress());
    }

    public void setShowProgressValue(boolean showProgressValue)
    {
        valueText.setVisibility(showProgressValue ? VISIBLE : GONE);
    }

    public void setLeftDesc(String desc)
    {
        leftText.setText(desc);
    }

    public void setRightDesc(String desc)
    {
        rightText.setText(desc);
    }

    public void setShowLeftRightDesc(boolean showLeftRightDesc)
    {
        if (showLeftRightDesc)
        {
            leftText.setVisibility(VISIBLE);
            rightText.setVisibility(VISIBLE);
        }
        else
        {
            leftText.setVisibility(GONE);
            rightText.setVisibility(GONE);
        }
    }

    public void setMax(int max)
    {
        if (max == this.max)
        {
            return;
        }
        updateRange(min, max);
    }

    public void setMin(int min)
    {
        if (min == this.min)
        {
            return;
        }
        updateRange(min, max);
    }

    public int getMax()
    {
        return max;
    }

    public int getMin()
    {
        return min;
    }

    public int getProgress()
    {
        // Converts raw SeekBar progress back to the caller's range; for example, with min -10 the
        // offset is 10, so raw 0 gives -10.
        return seekBar.getProgress() - offset;
    }

    public void setProgress(int progress)
    {
        // Adds the offset so the caller's value lands in the SeekBar's range, which starts at 0;
        // for example, min -10 and value -10 give raw 0.
        seekBar.setProgress(progress + offset);
    }

    public void setOnSliderChangeListener(OnSliderChangeListener onSliderChangeListener)
    {
    }

    public void setProgressType(int progressType)
    {
        if (progressType == this.progressType)
        {
            return;
        }
        this.progressType = progressType;
        updateValueLabel(seekBar.getProgress());
    }

    /**
     * Accepts bounds in either order; updateRange(10, 0) stores min 0 and max 10.
     */
    public final void updateRange(int min, int max)
    {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);

        // offset is always -min; for example, min 5 gives offset -5, so the SeekBar runs from 0 to
        // max - 5.
        offset = 0;
        if (this.min != 0)
        {
            offset = 0 - this.min;
        }

        if (initialized)
        {
            int progressMax = this.max + offset;
            if (progressMax == 0)
            {
                this.scale = 0;
            }
            else
            {
                // Usable pixels per step; for example, a track of 220 px, a thumb of 20 px and
                // progressMax 20 give 10 px.
                this.scale = (trackWidth - thumbWidth) / (progressMax * 1.0);
            }
        }

        // Raw SeekBar progress is not rebased here, so the same thumb position maps to a different
        // value after the offset changes.
        seekBar.setMax(this.max + offset);
    }

    public final void updateValueLabel(int progress)
    {
        // progress is the raw SeekBar position; the percentage branch uses it directly, and the
        // other branch shows the shifted value.
        int value = progress - offset;
        String shownValue;

        if (progressType == 1)
        {
            // For example, raw progress 5 with a SeekBar max of 20 shows 25%.
            shownValue = (int) ((float) progress / seekBar.getMax() * 100f) + "%";
            valueText.setText(shownValue);
        }
        else
        {
            shownValue = String.valueOf(value);
            if (!TextUtils.isEmpty(progressUnit))
            {
                shownValue += progressUnit;
            }
            valueText.setText(shownValue);
        }

        float textWidth = valueText.getPaint().measureText(valueText.getText().toString());
        LinearLayout.LayoutParams valueTextParams = (LinearLayout.LayoutParams) valueText.getLayoutParams();
        // Places the text centre over the thumb centre; for example, seekBarLeft 16, scale 10,
        // progress 5, thumb 20 and text 40 give 16 + 50 - 10 = 56.
        int leftMargin = (int) (seekBarLeft + scale * progress + (thumbWidth - textWidth) / 2);

        // Clamps the margin so the text stays within this view's width, at both the left and the
        // right end.
        if (leftMargin < 0)
        {
            leftMargin = 0;
        }
        else if (leftMargin > getWidth() - textWidth)
        {
            leftMargin = (int) (getWidth() - textWidth);
        }

        valueTextParams.leftMargin = leftMargin;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Geometry is recomputed only on the first layout or when the SeekBar's width or left edge
        // moves.
        if (initialized && seekBar != null && seekBar.getWidth() == trackWidth && seekBar.getLeft() == seekBarLeft)
        {
            return;
        }

        trackWidth = seekBar.getWidth();
        seekBarLeft = seekBar.getLeft();
        // The thumb's intrinsic width is subtracted from the track width, because the thumb centre
        // travels only across trackWidth - thumbWidth.
        thumbWidth = seekBar.getThumb().getIntrinsicWidth();

        int progressMax = seekBar.getMax();
        if (progressMax == 0)
        {
            scale = 0;
        }
        else
        {
            scale = (trackWidth - thumbWidth) / (progressMax * 1.0);
        }

        // Repositions the label with the new scale, because progress changes before this point had
        // a scale of 0.
        updateValueLabel(seekBar.getProgress());

        initialized = true;
    }
}
