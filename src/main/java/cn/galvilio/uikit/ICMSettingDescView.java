/*
 * A settings description row built from an inflated layout: a left icon and description text, plus
 * an optional button area with its own text and an arrow. The constructor looks up the child
 * views, then applies XML attributes through the same setters callers use. It finally sets the
 * content padding and wires the button area to the listener field. The horizontal padding is fixed
 * at 11 dp and 20 dp, while setTopSpace and setBottomSpace can change the vertical spaces later.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.ColorUtils;

import cn.galvilio.ICAFApplication;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

/**
 * 通用设置页面中的描述视图
 */
public class ICMSettingDescView extends RelativeLayout {

    /**
     * Used when the matching colour attribute is missing from XML.
     */
    public static final int DEFAULT_DESC_TEXT_COLOR = ColorUtils.getColor(R.color.icm_text_setting_label_color_normal);
    public static final int DEFAULT_BUTTON_TEXT_COLOR = ColorUtils.getColor(R.color.icm_text_setting_action_label_color_normal);

    public ViewGroup contentContainer;
    public ICMSvgImageView leftIcon;
    public TextView descText;

    /**
     * The view that takes button clicks; when attributes are given it is hidden unless the button
     * attribute turns it on.
     */
    public ViewGroup backView;
    public TextView buttonText;
    public ImageView arrowIcon;

    /**
     * 左边驻空
     */
    public final int paddingLeft = ViewUtils.dpToPxWithContext(ICAFApplication.instance, 11f);
    /**
     * Both horizontal paddings are converted with the application instance rather than this view's
     * context, and cannot change after construction.
     */
    public final int paddingRight = ViewUtils.dpToPxWithContext(ICAFApplication.instance, 20f);

    /**
     * The vertical spaces default to 8 dp; attributes or the setters below can replace them.
     */
    public int topSpace = ViewUtils.dpToPxWithContext(ICAFApplication.instance, 8);
    public int bottomSpace = ViewUtils.dpToPxWithContext(ICAFApplication.instance, 8);

    public OnButtonClickListener onButtonClickListener;

    public ICMSettingDescView(@NonNull Context context) {
        this(context, null);
    }

    public ICMSettingDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSettingDescView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates and attaches into this view, so the findViewById calls that follow find the
        // inflated children; every setter below depends on these fields being filled.
        LayoutInflater.from(context).inflate(R.layout.icm_widget_setting_desc, this, true);
        contentContainer = findViewById(R.id.desc_container);
        leftIcon = findViewById(R.id.iv_tip);
        descText = findViewById(R.id.tv_tip);

        backView = findViewById(R.id.back_view);
        buttonText = findViewById(R.id.tv_tip_back);
        arrowIcon = findViewById(R.id.iv_arrow);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmSettingDescView);
            setDescText(a.getString(3));
            setDescTextColor(a.getColor(4, DEFAULT_DESC_TEXT_COLOR));
            // With attributes present, the icon and button default to hidden and the arrow to
            // shown; without attributes the layout's own visibilities stand.
            final boolean showLeftIcon = a.getBoolean(8, false);
            leftIcon.setVisibility(showLeftIcon ? VISIBLE : GONE);
            final String svgImage = a.getString(5);
            // An SVG name takes precedence. Only without one is the drawable attribute used, and a
            // missing drawable falls back to the default tip icon in setTipDrawable.
            if (svgImage != null) {
                leftIcon.setSVG(svgImage);
            } else {
                setTipDrawable(a.getDrawable(9));
            }
            final boolean showButton = a.getBoolean(6, false);
            backView.setVisibility(showButton ? VISIBLE : GONE);
            setButtonText(a.getString(0));
            setButtonTextColor(a.getColor(1, DEFAULT_BUTTON_TEXT_COLOR));
            final boolean arrowVisible = a.getBoolean(7, true);
            arrowIcon.setVisibility(arrowVisible ? VISIBLE : GONE);

            topSpace = a.getDimensionPixelSize(10,
                    ViewUtils.dpToPxWithContext(ICAFApplication.instance, 8));
            bottomSpace = a.getDimensionPixelSize(2,
                    ViewUtils.dpToPxWithContext(ICAFApplication.instance, 8));
            a.recycle();
        }

        // Applied after the attributes are read so that XML spacing values take effect.
        contentContainer.setPadding(paddingLeft, topSpace, paddingRight, bottomSpace);
        backView.setOnClickListener(v -> {
            // A click with no listener set is ignored; the field is read on each click, so the
            // listener can be set or replaced at any time.
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(v);
            }
        });
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    public void setButtonTextColor(@ColorInt int color) {
        buttonText.setTextColor(color);
    }

    public void setDescText(String text) {
        descText.setText(text);
    }

    public void setDescTextColor(@ColorInt int color) {
        descText.setTextColor(color);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        // Each space setter reapplies all four paddings, keeping the fixed horizontal values.
        contentContainer.setPadding(paddingLeft, topSpace, paddingRight, bottomSpace);
    }

    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        contentContainer.setPadding(paddingLeft, topSpace, paddingRight, bottomSpace);
    }

    public void setTipDrawable(Drawable drawable) {
        if (drawable != null) {
            leftIcon.setImageDrawable(drawable);
        } else {
            leftIcon.setImageDrawable(ColorUtils.getDrawable(R.drawable.icm_setting_desc_tip_icon));
        }
    }

    public void setLeftIconSvg(String svgRes) {
        // A null name is ignored, leaving the current image in place.
        if (svgRes != null) {
            leftIcon.setSVG(svgRes);
        }
    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }
}
