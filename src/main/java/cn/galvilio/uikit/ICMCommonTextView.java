/*
 * TextView whose typeface is chosen by a small integer, all loaded through FontUtils.getTypeface:
 * 1 loads GravityBold, 2 loads DinNumber, and 0 or any other value loads GravityNormal. The two
 * attribute constructors read the value from attribute index 0 of ICMCommonTextView. The
 * single-argument constructor skips this and keeps the default typeface, and setTypeface(int)
 * applies the same mapping at run time.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

/**
 * 通用自定义TextView，支持从XML配置字体样式
 */
public class ICMCommonTextView extends AppCompatTextView {

    public ICMCommonTextView(Context context) {
        super(context);
    }

    public ICMCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public ICMCommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    /**
     * 应用XML中配置的字体样式
     */
    public final void applyTypeface(Context context, AttributeSet attrs) {
        // When the attribute is absent, the default 0 selects GravityNormal.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ICMCommonTextView);
        int fontType = ta.getInt(0, 0);
        
        Typeface typeface = null;
        switch (fontType) {
            case 1: // Bold
                typeface = FontUtils.getTypeface("fonts/GravityBold.otf");
                break;
            case 2: // Number (Din)
                typeface = FontUtils.getTypeface("fonts/DinNumber.ttf");
                break;
            case 0: // Normal
            default:
                typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
                break;
        }
        
        // A null lookup leaves the inherited typeface in place here, whereas setTypeface(int)
        // passes the result on unchecked.
        if (typeface != null) {
            super.setTypeface(typeface);
        }
        ta.recycle();
    }
    
    /**
     * 手动设置字体类型
     * @param fontType 0=GravityNormal, 1=GravityBold, 2=DinNumber
     */
    public void setTypeface(int fontType) {
        // Overloads TextView.setTypeface with an int parameter instead of overriding it, so the
        // Typeface setters keep their usual behaviour.
        Typeface typeface = null;
        switch (fontType) {
            case 1: // Bold
                typeface = FontUtils.getTypeface("fonts/GravityBold.otf");
                break;
            case 2: // Number (Din)
                typeface = FontUtils.getTypeface("fonts/DinNumber.ttf");
                break;
            case 0: // Normal
            default:
                typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
                break;
        }
        super.setTypeface(typeface);
    }
}
