/*
 * Text button that turns one integer style into a full look through ICMTextButton's setters:
 * colours for the normal, pressed and disabled states, font, size, shape, padding and icons. The
 * style comes from attribute index 0 of IcmCommButton (default 0) and is applied in the
 * constructor. setButtonStyle can switch it later, and setEnabled reapplies it after the enabled
 * state changes so state-dependent parts follow. Every path, including unmatched values, ends in
 * refreshColors.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ViewUtils;

public class ICMCommButton extends ICMTextButton {
    /**
     * setEnabled always reapplies this value. setButtonStyle(int) stores its argument in this
     * field.
     */
    public int buttonStyle;
    /**
     * Both shorter constructors delegate to the three-argument one, so the attribute is read and
     * the style applied in one place.
     */
    public ICMCommButton(Context context) {
        this(context,null);
    }

    public ICMCommButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ICMCommButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IcmCommButton);
            buttonStyle = ta.getInteger(0, 0);
            ta.recycle();
        }
        // Runs even without attrs; buttonStyle is then 0, so the primary look is applied.
        setButtonStyle(buttonStyle);
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;

        // Values outside 0 to 6 match no case; all previously set properties stay as they were,
        // and only refreshColors runs.
        switch (buttonStyle) {
            case 0:
                //primary
                setBgColor(ColorUtils.getColor(R.color.ic_button_primary_background_color_normal));
                setBgColorPress(ColorUtils.getColor(R.color.ic_button_primary_background_color_pressed));
                setBgColorDisabled(ColorUtils.getColor(R.color.ic_button_primary_background_color_disable));
                setButtonTextColor(ColorUtils.getColor(R.color.ic_button_primary_label_color_normal));
                setTextColorPress(ColorUtils.getColor(R.color.ic_button_primary_label_color_pressed));
                setTextColorDisabled(ColorUtils.getColor(R.color.ic_button_primary_label_color_disable));
                setBorderWidth(0);
                FontUtils.applyFontStyle(R.style.ic_button_primary_label_font,this);
                // Tablets get half the screen width. Phones get the screen width minus a 14dp
                // margin on each side; for example, 1080px at density 3 gives 1080 - 42 * 2 =
                // 996px.
                if (ViewUtils.isTablet(getContext())) {
                    setWidth(ViewUtils.getScreenWidth()/2);
                } else {
                    setWidth(ViewUtils.getScreenWidth() - DensityUtils.dpToPx(14.0F) * 2);
                }
                setHeight(DensityUtils.dpToPx(48.0F));
                setButtonShape(2);
                setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_primary_corner_radius));
                // With a left compound drawable present, gravity is vertical only, so the icon and
                // text stay at the start; without one the label is centred both ways.
                if (getCompoundDrawables()[0] != null) {
                    this.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    this.setGravity(Gravity.CENTER);
                }
                break;
            // Secondary: transparent background with a grey_400 border; the pressed state uses the
            // same pressed colour for both background and border.
            case 1:
                // secondary
                setBgColor(ColorUtils.getColor(R.color.transparent));
                setBgColorPress(ColorUtils.getColor(R.color.ic_button_secondary_background_color_pressed));
                setBgColorDisabled(ColorUtils.getColor(R.color.transparent));
                setButtonTextColor(ColorUtils.getColor(R.color.ic_button_secondary_label_color_normal));
                setTextColorPress(ColorUtils.getColor(R.color.ic_button_secondary_label_color_normal));
                setTextColorDisabled(ColorUtils.getColor(R.color.ic_button_secondary_label_color_disable));
                FontUtils.applyFontStyle(R.style.ic_button_secondary_label_font,this);
                if (ViewUtils.isTablet(getContext())) {
                    setWidth(ViewUtils.getScreenWidth()/2);
                } else {
                    setWidth(ViewUtils.getScreenWidth() - DensityUtils.dpToPx(14.0F) * 2);
                }
                setHeight(DensityUtils.dpToPx(48.0F));
                setButtonShape(2);
                setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_secondary_corner_radius));
                setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_button_secondary_corner_width));
                setBorderColor(ColorUtils.getColor(R.color.grey_400));
                setBorderColorPress(ColorUtils.getColor(R.color.ic_button_secondary_background_color_pressed));
                if (getCompoundDrawables()[0] != null) {
                    this.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    this.setGravity(Gravity.CENTER);
                }
                break;
            // Mirrors the primary branch, using the destructive colour, font and corner-radius
            // resources.
            case 2:
                setBgColor(ColorUtils.getColor(R.color.ic_button_destructive_background_color_normal));
                setBgColorPress(ColorUtils.getColor(R.color.ic_button_destructive_background_color_pressed));
                setBgColorDisabled(ColorUtils.getColor(R.color.ic_button_destructive_background_color_disable));
                setButtonTextColor(ColorUtils.getColor(R.color.ic_button_destructive_label_color_normal));
                setTextColorPress(ColorUtils.getColor(R.color.ic_button_destructive_label_color_pressed));
                setTextColorDisabled(ColorUtils.getColor(R.color.ic_button_destructive_label_color_disable));
                setBorderWidth(0);
                FontUtils.applyFontStyle(R.style.ic_button_destructive_label_font,this);
                if (ViewUtils.isTablet(getContext())) {
                    setWidth(ViewUtils.getScreenWidth()/2);
                } else {
                    setWidth(ViewUtils.getScreenWidth() - DensityUtils.dpToPx(14.0F) * 2);
                }
                setHeight(DensityUtils.dpToPx(48.0F));
                setButtonShape(2);
                setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_destructive_corner_radius));
                if (getCompoundDrawables()[0] != null) {
                    this.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    this.setGravity(Gravity.CENTER);
                }
                break;
            // Styles 3 and 4 share a layout: shape 1, 46dp height, 14sp text, a left shop-cart
            // drawable with an 8dp gap, and 14dp side padding. Style 3 is green with white text;
            // style 4 is white with green text.
            case 3:
            {

                setBgColor(ColorUtils.getColor(R.color.galvilio_green));
                setBgColorPress(ColorUtils.getColor(R.color.ic_green_press));
                setBgColorDisabled(ColorUtils.getColor(R.color.ic_gray_enable));
                setButtonTextColor(ColorUtils.getColor(R.color.white));
                setTextColorPress(ColorUtils.getColor(R.color.white));
                setTextSize(14f);
                setHeight(DensityUtils.dpToPx(46.0F));
                setButtonShape(1);
                this.setGravity(Gravity.CENTER_VERTICAL);
                this.setCompoundDrawablePadding(DensityUtils.dpToPx(8.0F));
                this.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawable(R.drawable.icm_shop_shopcart_white),null,null,null);
                this.setPadding(DensityUtils.dpToPx(14.0F),0, DensityUtils.dpToPx(14.0F), 0);
                FontUtils.applyFont(this, "fonts/GravityBold.otf");
            }
                break;
            case 4:
            {
                setBgColor(ColorUtils.getColor(R.color.white));
                setBgColorPress(ColorUtils.getColor(R.color.ic_gray_press));
                setBgColorDisabled(ColorUtils.getColor(R.color.ic_gray_enable));
                setButtonTextColor(ColorUtils.getColor(R.color.galvilio_green));
                setTextColorPress(ColorUtils.getColor(R.color.galvilio_green));
                setTextSize(14f);
                setHeight(DensityUtils.dpToPx(46.0F));
                setButtonShape(1);
                this.setGravity(Gravity.CENTER_VERTICAL);
                this.setCompoundDrawablePadding(DensityUtils.dpToPx(8.0F));
                this.setCompoundDrawablesWithIntrinsicBounds(ColorUtils.getDrawable(R.drawable.icm_shop_shopcart_green),null,null,null);
                this.setPadding(DensityUtils.dpToPx(14.0F),0, DensityUtils.dpToPx(14.0F), 0);
                FontUtils.applyFont(this, "fonts/GravityBold.otf");
            }
            break;
            // Link style: every background and border colour is transparent, so only the label
            // colour changes between the normal, pressed and disabled states.
            case 5:
            {
                setBgColor(ColorUtils.getColor(R.color.transparent));
                setBgColorPress(ColorUtils.getColor(R.color.transparent));
                setBgColorDisabled(ColorUtils.getColor(R.color.transparent));
                setButtonTextColor(ColorUtils.getColor(R.color.ic_button_link_label_color_normal));
                setTextColorPress(ColorUtils.getColor(R.color.ic_button_link_label_color_pressed));
                setTextColorDisabled(ColorUtils.getColor(R.color.ic_button_link_label_color_disable));
                FontUtils.applyFontStyle(R.style.ic_button_link_label_font,this);
                setHeight(DensityUtils.dpToPx(46.0F));
                setButtonShape(2);
                setBorderWidth(1);
                setBorderColor(ColorUtils.getColor(R.color.transparent));
                setBorderColorDisabled(ColorUtils.getColor(R.color.transparent));
                break;
            }
            // The icon path depends on isEnabled(). Because setEnabled reapplies the style after
            // changing the state, toggling enabled swaps between the two SVG icons.
            case 6:
            {
                setBgColor(ColorUtils.getColor(R.color.white));
                setBgColorPress(ColorUtils.getColor(R.color.grey_900_20));
                setBgColorDisabled(ColorUtils.getColor(R.color.white));
                // 显示icon
                if (this.isEnabled()) {
                    int iconWidth = DensityUtils.dpToPx(22.0F);
                    int iconHeight = DensityUtils.dpToPx(22.0F);
                    svgPath = "svg/icm_add_cell_new.svg";
                    iconPosition = 0;
                    this.iconWidth = iconWidth;
                    this.iconHeight = iconHeight;
                    // Called after the path, position and size fields are set, since the layout pass uses them.
                    refreshLayout();
                } else {
                    int iconWidth = DensityUtils.dpToPx(22.0F);
                    int iconHeight = DensityUtils.dpToPx(22.0F);
                    svgPath = "svg/icm_add_cell_new_disable.svg";
                    iconPosition = 0;
                    this.iconWidth = iconWidth;
                    this.iconHeight = iconHeight;
                    refreshLayout();
                }
                // 设置间距
                setPadding(DensityUtils.dpToPx(18.0F),0,DensityUtils.dpToPx(18.0F),0);
                setCompoundDrawablePadding(DensityUtils.dpToPx(16.0F));
                setTextSize(28f);
                setButtonTextColor(ColorUtils.getColor(R.color.ic_button_link_label_color_normal));
                setTextColorPress(ColorUtils.getColor(R.color.ic_button_link_label_color_pressed));
                setTextColorDisabled(ColorUtils.getColor(R.color.ic_button_link_label_color_disable));
                FontUtils.applyFontStyle(R.style.ic_button_link_label_font,this);
                setHeight(DensityUtils.dpToPx(64.0F));
                setButtonShape(0);
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            break;
        }
        // Runs after the switch for every style value, so the setters above are followed by a
        // single colour refresh.
        refreshColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled has to run first, because style 6 reads isEnabled() inside
        // setButtonStyle to pick its icon.
        super.setEnabled(enabled);
        // 还原所有,重置
        this.setButtonStyle(buttonStyle);
    }
}
