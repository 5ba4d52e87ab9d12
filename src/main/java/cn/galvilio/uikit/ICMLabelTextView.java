/*
 * Text view for labels whose look is set by an integer labelStyle read from attributes. Style 1
 * gives a vertically centred label that can show a tip drawable at its end, and style 2 gives a
 * section label. Any other value keeps plain TextView styling. Zero paddings are replaced with dp
 * defaults, and setShowIcon and setTipDrawable together decide whether the end drawable appears.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ViewUtils;

public class ICMLabelTextView extends AppCompatTextView {

    /**
     * Defaults to 1 even when no attributes are given; it also decides the default bottom padding.
     */
    public int labelStyle = 1;
    public boolean showIcon;
    public Drawable tipDrawable;

    public ICMLabelTextView(Context context) {
        this(context, null);
    }

    public ICMLabelTextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ICMLabelTextView(Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IcmLabelTextView);
            // For example, a style-1 label with no padding set gets 19, 24, 20 and 16 dp for left,
            // top, right and bottom. Style 2 gets 24 dp at the bottom, and other styles get 0.
            labelStyle = typedArray.getInteger(1, 1);
            showIcon = typedArray.getBoolean(2, false);
            tipDrawable = typedArray.getDrawable(0);
            // Falls back to the built-in tip icon when the attribute gives none; without attrs
            // tipDrawable stays null.
            if (tipDrawable == null) {
                tipDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icm_setting_desc_tip_icon);
            }

            setTipDrawable(tipDrawable);
            typedArray.recycle();
        }

        // Only unset paddings fall back to the defaults
        setPadding(
                getPaddingLeft() == 0 ? ViewUtils.dpToPxWithContext(context, 19f) : getPaddingLeft(),
                getPaddingTop() == 0 ? ViewUtils.dpToPxWithContext(context, 24f) : getPaddingTop(),
                getPaddingRight() == 0 ? ViewUtils.dpToPxWithContext(context, 20f) : getPaddingRight(),
                getPaddingBottom() == 0 ? (labelStyle == 1
                        ? ViewUtils.dpToPxWithContext(context, 16f) : (labelStyle == 2
                        ? ViewUtils.dpToPxWithContext(context, 24f) : 0)) : getPaddingBottom()
        );

        if (this.labelStyle == 1) {
            setGravity(Gravity.CENTER_VERTICAL);
            setTextColor(ColorUtils.getColor(R.color.icm_text_setting_label_color_normal));
            FontUtils.applyTextStyle(R.style.ic_label, this);
        } else if (this.labelStyle == 2) {
            setAllCaps(false);
            setTextColor(ColorUtils.getColor(R.color.icm_text_section_label_color_normal));
            FontUtils.applyTextStyle(R.style.ic_text_section_label_font, this);
        }
    }

    /**
     * Does nothing when the value is unchanged. Hiding the icon clears a style-1 label's end drawable.
     */
    public void setShowIcon(boolean show) {
        if (showIcon == show) {
            return;
        }

        showIcon = show;
        if (!show && labelStyle == 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        setTipDrawable(tipDrawable);
    }

    /**
     * Always stores the drawable but shows it only for style 1 with showIcon set; otherwise the
     * current compound drawables are left unchanged. The padding of 6 is in raw pixels, not dp.
     */
    public void setTipDrawable(Drawable drawable) {
        tipDrawable = drawable;
        if (showIcon && labelStyle == 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            setCompoundDrawablePadding(6);
        }
    }

}
