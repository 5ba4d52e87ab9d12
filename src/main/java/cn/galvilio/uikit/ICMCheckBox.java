/*
 * Check box that hides the platform check mark and shows a selector drawable as a compound
 * drawable on the left or right instead, with an optional bottom-line background. Every
 * constructor calls applyAttributes, which reads the side and the line flag, then sets font, text
 * colour and the drawable. setEnabled swaps between the normal and the disabled selector drawable
 * on the same side.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

@SuppressLint("UseCompatLoadingForDrawables")
public class ICMCheckBox extends AppCompatCheckBox {
    public boolean showBottomLine;
    /**
     * 0 puts the selector drawable on the left; any other value puts it on the right. Read from
     * attribute index 1, default 0.
     */
    public int drawablePosition ; // 0 left

    public ICMCheckBox(Context context) {
        super(context);
        applyAttributes(context,null);

    }

    public ICMCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context,attrs);
    }

    public ICMCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context,attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs)
    {
        // Without attrs (single-argument constructor) both fields keep their Java defaults, so the
        // drawable goes on the left and no bottom line is drawn.
        if (attrs != null) {
            // Reads from the ICMRadioButton styleable: index 0 is the bottom-line flag and index 1
            // is the drawable side.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ICMRadioButton);
            drawablePosition = ta.getInt(1,0);
            showBottomLine =  ta.getBoolean(0,false);
            ta.recycle();
        }
        FontUtils.applyFont(this, "fonts/GravityNormal.otf");
        setTextColor(ColorUtils.getColor(R.color.grey_900));
        // With the standard button drawable removed, the compound drawable set below is the only
        // check indicator.
        setButtonDrawable(null);
        if (showBottomLine) {
            setBackgroundResource(R.drawable.icm_comm_bottom_line_bg);
        }
        Drawable drawable = getContext().getDrawable(R.drawable.icm_selector_radio_button);
        if (drawablePosition == 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }

    public void setIsNoEvent(boolean isNoEvent) {

    }

    public void setCheckNoEvent(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The disabled look comes from a separate selector resource, so each toggle replaces the
        // compound drawable on the side given by drawablePosition.
        super.setEnabled(enabled);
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

}
