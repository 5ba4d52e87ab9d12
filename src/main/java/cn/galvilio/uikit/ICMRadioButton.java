/*
 * Radio button with a fixed look: set height, font, text color and size, the default check mark
 * removed and a selector drawable placed as a compound drawable on the left or right. It also
 * keeps a noEvent flag that setCheckNoEvent raises and the overridden setChecked clears, so code
 * reading it during a check change can tell which path made it.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

@SuppressLint("UseCompatLoadingForDrawables")
public class ICMRadioButton extends AppCompatRadioButton {
    public int drawablePosition; // 0 左 1 右
    public boolean showBottomLine; // 底部分割线
    /**
     * True after setCheckNoEvent or setIsNoEvent(true), false after any call to the overridden
     * setChecked.
     */
    public boolean noEvent;

    public ICMRadioButton(Context context) {
        super(context);
        // Styling runs with null attrs too, so code-built buttons get the left-side drawable and
        // no bottom line.
        parseAttributes(context, null);
    }

    public ICMRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public ICMRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }


    public final void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMRadioButton);
            drawablePosition = a.getInt(1, 0);
            showBottomLine = a.getBoolean(0,false);
            a.recycle();
        }

        // These calls follow the super constructor, so they replace any height, padding, text size
        // or text color given in XML; the size 17 is in sp.
        setHeight(DensityUtils.dp2px(64));
        FontUtils.setFont(this, "fonts/GravityNormal.otf");
        setTextColor(ColorUtils.getColor(R.color.grey_900));
        setTextSize(17);
        setButtonDrawable(null);
        if (showBottomLine) {
            //设置底部分割线
            setBackgroundResource(R.drawable.icm_comm_bottom_line_bg);
        }
        // drawablePosition 0 puts the selector on the left and any other value on the right;
        // setEnabled repeats this choice with an enabled or disabled selector.
        Drawable drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        if (drawablePosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
        setCompoundDrawablePadding(DensityUtils.dp2px(16));
        setPadding(DensityUtils.dp2px(16),0,DensityUtils.dp2px(16),0);
    }

    public void setCheckNoEvent(boolean checked) {
        noEvent = true;
        // Calls the superclass directly, skipping the override below, so noEvent stays true
        // through the change.
        super.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // A user tap reaches this override through toggle, so those changes see noEvent false.
        noEvent = false;
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Swaps in the disabled selector when disabled and back when enabled, on the side chosen
        // in parseAttributes.
        Drawable drawable;
        if (enabled) {
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        } else {
            drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button_disable);
        }

        if (drawablePosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }

    public void setIsNoEvent(boolean isNoEvent) {
        this.noEvent = isNoEvent;
    }
}
