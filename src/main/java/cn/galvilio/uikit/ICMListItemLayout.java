/*
 * Builds a settings-style list row by inflating a fixed layout into this RelativeLayout and
 * exposing its children: two left icons, a title, right and bottom info texts, two right images,
 * an arrow, an explain icon, a toggle, a text button and a red dot. initView reads XML attributes
 * into the public fields, applies them to the children, runs updateStyle, and runs updateInfoWidth
 * last so the bottom text is sized against the views already shown. Later setters change child
 * views directly, and only some of them also update the stored fields that updateStyle reads.
 * Touches swap the root background for a pressed drawable, and checked state is shared between the
 * toggle, the right image and one CheckedListener.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ViewUtils;
import app.listeners.ViewClickHandler;
import image.ImageLoader;
import drawable.DrawableUtils;

public class ICMListItemLayout extends RelativeLayout {
    /**
     * The resource ids, strings and SVG paths from here down are filled from XML attributes in
     * initView and applied there once; setters called later mostly write the child views without
     * touching these fields.
     */
    public int rightImageResId;
    public int right2ImageResId;
    public String titleText;
    /**
     * Besides initView, only setInfoTextRight writes this, and updateStyle checks it to decide
     * whether the right text starts visible.
     */
    public String rightInfoText;
    /**
     * Only initView writes this, so text passed to setInfoTextLeftBottom does not count when
     * updateStyle decides whether the bottom text is shown.
     */
    public String bottomInfoText;
    public String rightButtonText;
    public int titleTextColor;
    public int rightInfoTextColor;
    public int bottomInfoTextColor;
    public boolean pressEffect;
    /**
     * Written by setChecked, setCheckedNoEvent, setToggle, setToggleNoEvent and the toggle's
     * change listener, so it follows whichever of them ran last.
     */
    public boolean checked;
    public CheckedListener checkedListener;
    public String leftIcon1Svg;
    public String leftIcon2Svg;
    public String rightImageSvg;
    public String right2ImageSvg;
    public TextView bottomInfoView;
    public TextView bottomRightInfoView;
    public ImageView arrowView;
    public ImageView explainView;
    public boolean hasArrow;
    public boolean hasExplain;
    public boolean hasToggle;
    public ICMSvgImageView leftIcon1View;
    public View leftIconGasView;
    public ICMSvgImageView leftIcon2View;
    public int leftIcon1ResId;
    public int leftIcon2ResId;
    public LinearLayout rootLayout;
    public ICMTextButton redDotButton;
    public boolean redDot;
    public ICMSvgImageView right2ImageView;
    public ICMSvgImageView rightImageView;
    public LinearLayout rightIconContainer;
    public LinearLayoutCompat rightInfoContainer;
    public TextView rightInfoView;
    /**
     * Read by updateStyle and onTouchEvent; updateStyle handles 0 to 4, and any other value leaves
     * only the visibility that comes from the stored texts.
     */
    public int style;
    public ICMTextButton rightButton;
    public boolean dividerVisible;
    public View titleGasView;
    public TextView titleView;
    public ICMSwitchButton toggleView;
    /**
     * Holds the root background from before the first ACTION_DOWN so it can be put back on
     * ACTION_UP or ACTION_CANCEL.
     */
    private Drawable unpressedBackground;
    /**
     * True while the pressed drawable is on the root, which stops a second ACTION_DOWN from saving
     * the pressed drawable as the background to restore.
     */
    private boolean pressedBackgroundShown;

    /**
     * Only a positive id shows the icon; 0 or a negative id hides it with GONE.
     */
    public void setLeftIcon1(int resourceId) {
        if (resourceId > 0) {
            this.leftIcon1View.setVisibility(VISIBLE);
            this.leftIcon1View.setImageDrawable(ColorUtils.getDrawable(resourceId));
        } else {
            this.leftIcon1View.setVisibility(GONE);
        }
    }
    /**
     * Both null and "" hide the icon; any other string is handed to ImageLoader, which loads it
     * into the icon view.
     */
    public void setLeftIcon1(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.leftIcon1View.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), str, this.leftIcon1View);
            return;
        }
        this.leftIcon1View.setVisibility(GONE);
    }
    public void setLeftIconGasViewVis(boolean visible) {
        this.leftIconGasView.setVisibility(visible ? VISIBLE : GONE);
    }
    /**
     * Only null hides the icon here, so an empty string still shows the view and passes "" to
     * setSVG.
     */
    public void setLeftIcon1Svg(String str) {
        if (str != null) {
            this.leftIcon1View.setVisibility(VISIBLE);
            this.leftIcon1View.setSVG(str);
            return;
        }
        this.leftIcon1View.setVisibility(GONE);
    }
    /**
     * Uses the same show/hide rule as setLeftIcon1(int), then applies tintColor to the icon view
     * through DrawableUtils.
     */
    public final void setLeftIcon1Tinted(int resourceId, int tintColor) {
        if (resourceId > 0) {
            this.leftIcon1View.setVisibility(VISIBLE);
            this.leftIcon1View.setImageDrawable(ColorUtils.getDrawable(resourceId));
            DrawableUtils.applyTint(tintColor, this.leftIcon1View);
            return;
        }
        this.leftIcon1View.setVisibility(GONE);
    }
    public void setLeftIcon2(int resourceId) {
        if (resourceId > 0) {
            this.leftIcon2View.setVisibility(VISIBLE);
            this.leftIcon2View.setImageDrawable(ColorUtils.getDrawable(resourceId));
            return;
        }
        this.leftIcon2View.setVisibility(GONE);
    }
    public void setLeftIcon2(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.leftIcon2View.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), str, this.leftIcon2View);
            return;
        }
        this.leftIcon2View.setVisibility(GONE);
    }
    public void setLeftIcon2Svg(String str) {
        if (str != null) {
            this.leftIcon2View.setVisibility(VISIBLE);
            this.leftIcon2View.setSVG(str);
            return;
        }
        this.leftIcon2View.setVisibility(GONE);
    }
    /**
     * Showing the image also shows rightIconContainer, but hiding it leaves the container as it
     * is, so the container stays VISIBLE even when both right images are GONE.
     */
    public void setRight2Image(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.right2ImageView.setVisibility(VISIBLE);
            Context context = getContext();
            // Glide loads the string as a URL or path, tied to this view's Context, into
            // right2ImageView.
            com.bumptech.glide.Glide.with(context).load(str).into(this.right2ImageView);
            return;
        }
        this.right2ImageView.setVisibility(GONE);
    }
    public void setRight2Image(int resourceId) {
        if (resourceId > 0) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.right2ImageView.setVisibility(VISIBLE);
            this.right2ImageView.setImageDrawable(ColorUtils.getDrawable(resourceId));
            return;
        }
        this.right2ImageView.setVisibility(GONE);
    }
    /**
     * Follows the same container rule as setRight2Image(String): the container is made visible
     * when an image is shown and is never hidden here.
     */
    public void setRightImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.rightImageView.setVisibility(VISIBLE);
            Context context = getContext();
            com.bumptech.glide.Glide.with(context).load(str).into(this.rightImageView);
            return;
        }
        this.rightImageView.setVisibility(GONE);
    }

    public interface CheckedListener {
        void onChecked(boolean checked);
    }

    public interface IconClickListener {
        void onIconClick();
    }

    public interface RightButtonClickListener {
    }

    /**
     * Only null hides the image, so "" shows the view and is passed to setSVG.
     */
    public void setRightImageSvg(String str) {
        if (str != null) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.rightImageView.setVisibility(VISIBLE);
            this.rightImageView.setSVG(str);
            return;
        }
        this.rightImageView.setVisibility(GONE);
    }
    public void setRightImage(int resourceId) {
        if (resourceId > 0) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.rightImageView.setVisibility(VISIBLE);
            this.rightImageView.setImageDrawable(ColorUtils.getDrawable(resourceId));
            return;
        }
        this.rightImageView.setVisibility(GONE);
    }
    /**
     * The view is always made VISIBLE, even for null or empty text, and then the bottom text width
     * is recomputed from the freshly measured children.
     */
    public void setInfoTextRightBottom(String str) {
        this.bottomRightInfoView.setText(str);
        this.bottomRightInfoView.setVisibility(VISIBLE);
        updateInfoWidth();
    }
    public void setInfoTextRightBottomSize(float size) {
        this.bottomRightInfoView.setTextSize(size);
    }
    public String getRightText() {
        return this.rightInfoView.getText().toString();
    }
    /**
     * Storing the text keeps the right info visible when setStyle later reruns updateStyle; the
     * container is shown too because style 0 hides it, and the width is recomputed because
     * rightInfoView's width is part of the total that updateInfoWidth subtracts.
     */
    public void setInfoTextRight(String str) {
        this.rightInfoText = str;
        this.rightInfoView.setText(str);
        this.rightInfoView.setVisibility(VISIBLE);
        this.rightInfoContainer.setVisibility(VISIBLE);
        updateInfoWidth();
    }

    public void setInfoTextRightColor(int color) {
        this.rightInfoTextColor = color;
        this.rightInfoView.setTextColor(color);
    }
    public void setInfoTextRightSize(float size) {
        this.rightInfoView.setTextSize(size);
    }
    /**
     * Changes only the text view; rightInfoContainer keeps its own visibility.
     */
    public void setRightInfoVis(boolean visible) {
        this.rightInfoView.setVisibility(visible ? VISIBLE : GONE);
    }
    public String getBottomText() {
        return this.bottomInfoView.getText().toString();
    }
    /**
     * bottomInfoText is not updated, so a later setStyle hides this view again unless the style is
     * 2 or 3.
     */
    public void setInfoTextLeftBottom(String str) {
        this.bottomInfoView.setText(str);
        this.bottomInfoView.setVisibility(VISIBLE);
    }
    public void setInfoTextLeftBottomSize(float size) {
        this.bottomInfoView.setTextSize(size);
    }
    /**
     * maxWidth is in pixels; the title also gets a two-line limit, so longer text wraps instead of
     * widening the row.
     */
    public void setLeftTextInfoMaxWidth(int maxWidth) {
        this.titleView.setMaxWidth(maxWidth);
        this.titleView.setMaxLines(2);
    }
    public void setInfoTextLeftBottomColor(int color) {
        this.bottomInfoTextColor = color;
        this.bottomInfoView.setTextColor(color);
    }
    public String getTitleText() {
        return this.titleView.getText().toString();
    }
    /**
     * titleText is not updated, so getTitleText, which reads the view, is the only way to get the
     * current title back.
     */
    public void setTitleText(String str) {
        this.titleView.setText(str);
        this.titleView.setVisibility(VISIBLE);
    }
    public void setTitleTextSize(float size) {
        this.titleView.setTextSize(size);
    }
    public void setTitleGasVis(boolean visible) {
        this.titleGasView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
        this.titleView.setTextColor(color);
    }

    /**
     * Visibility is set first from the stored texts and then overridden by the style, so the style
     * wins: with style 1 and an empty rightInfoText the right text is first INVISIBLE and then
     * VISIBLE. It returns early in the layout editor preview.
     */
    public final void updateStyle() {
        if (isInEditMode()) {
            return;
        }
        if (TextUtils.isEmpty(this.rightInfoText)) {
            // INVISIBLE, unlike GONE, keeps the empty right text's space in the layout.
            this.rightInfoView.setVisibility(INVISIBLE);
        } else {
            this.rightInfoView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(this.bottomInfoText)) {
            this.bottomInfoView.setVisibility(GONE);
        } else {
            this.bottomInfoView.setVisibility(VISIBLE);
        }
        int i = this.style;
        if (i == 0) {
            this.rightInfoView.setVisibility(INVISIBLE);
            this.rightInfoContainer.setVisibility(GONE);
            this.bottomInfoView.setVisibility(GONE);
        } else if (i == 1) {
            this.rightInfoView.setVisibility(VISIBLE);
            this.bottomInfoView.setVisibility(GONE);
        } else if (i == 2) {
            this.rightInfoView.setVisibility(INVISIBLE);
            this.bottomInfoView.setVisibility(VISIBLE);
        } else if (i == 3) {
            this.rightInfoView.setVisibility(VISIBLE);
            // During initView this color does not last, because initView sets rightInfoTextColor
            // on the view after calling updateStyle; it stays only when setStyle(3) is called on a
            // row that is already built.
            this.rightInfoView.setTextColor(getContext().getResources().getColor(R.color.icm_text_color_1C9E90));
            this.bottomInfoView.setVisibility(VISIBLE);
        } else if (i == 4) {
            // Style 4 turns the right image into a checkbox showing the unchecked SVG and makes
            // the whole row clickable. Nothing here undoes this when the style changes later.
            this.rightImageView.setVisibility(VISIBLE);
            this.rightImageView.setSVG("svg/icm_checkbox_default.svg");
            setOnClickListener(new ViewClickHandler(this, 14));
        }
    }

    // Fits the bottom info text into the width left over by the icons and right-side views
    public final void updateInfoWidth() {
        // A measure spec of 0 means UNSPECIFIED with size 0, so every child is measured at the
        // size it wants before its measured width is read below.
        measure(0, 0);
        // The cast requires bottomInfoView's parent in the inflated layout to be a LinearLayout;
        // any other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.bottomInfoView.getLayoutParams();
        // Width used on the left starts at 20dp, and each left icon with a nonzero measured width
        // adds its width plus a gap. Example in dp: no left icons, right text 40, arrow 16: 20 +
        // 40 + 18 = 78, plus 16 + 8 = 102.
        int dpToPx = DensityUtils.dpToPx(20.0f);
        if (this.leftIcon1View.getMeasuredWidth() > 0) {
            dpToPx += this.leftIcon1View.getMeasuredWidth() + DensityUtils.dpToPx(10.0f);
        }
        if (this.leftIcon2View.getMeasuredWidth() > 0) {
            dpToPx += this.leftIcon2View.getMeasuredWidth() + DensityUtils.dpToPx(5.0f);
        }
        int measuredWidth = dpToPx + this.rightInfoView.getMeasuredWidth() + DensityUtils.dpToPx(18.0f);
        if (this.arrowView.getMeasuredWidth() > 0) {
            measuredWidth += this.arrowView.getMeasuredWidth() + DensityUtils.dpToPx(8.0f);
        }
        if (this.toggleView.getMeasuredWidth() > 0) {
            measuredWidth += this.toggleView.getMeasuredWidth() + DensityUtils.dpToPx(8.0f);
        }
        if (this.rightButton.getMeasuredWidth() > 0) {
            measuredWidth += this.rightButton.getMeasuredWidth() + DensityUtils.dpToPx(8.0f);
        }
        if (this.rightImageView.getMeasuredWidth() > 0) {
            measuredWidth += this.rightImageView.getMeasuredWidth() + DensityUtils.dpToPx(8.0f);
        }
        Log.e("width", "" + this.arrowView.getMeasuredWidth());
        // Continuing the example on a 360dp wide screen: 360 - 102 - 14 = 244dp. The screen width
        // is used instead of this view's own width, so the result is right only when the row spans
        // the screen.
        layoutParams.width = (ViewUtils.getScreenWidth() - measuredWidth) - DensityUtils.dpToPx(14.0f);
        this.bottomInfoView.setLayoutParams(layoutParams);
    }

    public ICMSvgImageView getIvLeftIcon1() {
        return this.leftIcon1View;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The pressed background is set on ACTION_DOWN only for an enabled, clickable
        // row with pressEffect, no visible button or toggle, and a style other than 4. super still
        // handles the event, so clicks work either way.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.rightButton.getVisibility() != VISIBLE && this.toggleView.getVisibility() != VISIBLE && isEnabled() && isClickable() && this.style != 4 && this.pressEffect) {
            // The background is saved only on the first press, so repeated ACTION_DOWN events
            // never save the pressed drawable as the one to restore.
            if (!this.pressedBackgroundShown) {
                this.unpressedBackground = this.rootLayout.getBackground();
                this.pressedBackgroundShown = true;
            }
            this.rootLayout.setBackgroundResource(R.drawable.icm_comm_bottom_line_bg_press);
        } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && this.pressedBackgroundShown) {
            this.rootLayout.setBackground(this.unpressedBackground);
            this.pressedBackgroundShown = false;
        }
        return super.onTouchEvent(motionEvent);
    }

    public ICMSvgImageView getIvRight2Img() {
        return this.right2ImageView;
    }

    public ICMSvgImageView getIvRightImg() {
        return this.rightImageView;
    }

    public ImageView getRightArrow() {
        return this.arrowView;
    }

    public ICMSwitchButton getViewToggle() {
        return this.toggleView;
    }

    /**
     * The order matters: views are found, default colors set, attributes read and applied,
     * updateStyle run, flag visibilities and colors set, the toggle listener attached, and only
     * then updateInfoWidth, which measures the children as they are finally shown.
     */
    public final void initView(Context context, AttributeSet attributeSet) {
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // row's own children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_list_item_layout, this, true);
        this.rootLayout = inflate.findViewById(R.id.ll_parent);
        inflate.findViewById(R.id.list_root);
        inflate.findViewById(R.id.view_disable);
        this.leftIcon1View = inflate.findViewById(R.id.iv_icon1);

        this.leftIconGasView = inflate.findViewById(R.id.left_icon_margin_start);
        this.leftIcon2View = inflate.findViewById(R.id.iv_icon2);
        this.titleView = inflate.findViewById(R.id.tv_title_left);
        this.titleGasView = inflate.findViewById(R.id.tv_title_left_gas);
        this.rightInfoView = inflate.findViewById(R.id.tv_info_right);
        this.bottomInfoView = inflate.findViewById(R.id.tv_info_bottom);
        this.rightInfoContainer = inflate.findViewById(R.id.ll_right_info);
        this.arrowView = inflate.findViewById(R.id.iv_arrow);
        this.explainView = inflate.findViewById(R.id.iv_explain);
        this.toggleView = inflate.findViewById(R.id.toggle);
        this.rightImageView = inflate.findViewById(R.id.iv_right);
        this.right2ImageView = inflate.findViewById(R.id.iv_right_icon2);
        this.rightIconContainer = inflate.findViewById(R.id.ll_right_icon);
        this.rightButton = inflate.findViewById(R.id.wtb_button);
        this.redDotButton = inflate.findViewById(R.id.view_red_dot);
        this.bottomRightInfoView = inflate.findViewById(R.id.tv_bottom_info_right);
        // These defaults apply only when there are no attributes (one-argument constructor). With
        // attributes they are replaced, and the title then falls back to a different color
        // resource.
        this.titleTextColor = ColorUtils.getColor(R.color.icm_main_text_color);
        this.rightInfoTextColor = ColorUtils.getColor(R.color.color_7E8D92);
        this.bottomInfoTextColor = ColorUtils.getColor(R.color.color_7E8D92);
        if (attributeSet != null) {
            // Each value is read by its index in the ICMListItemLayout styleable array, so these
            // indices must match the order of the attributes declared there.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ICMListItemLayout);
            this.style = obtainStyledAttributes.getInteger(10, 0);
            this.leftIcon1ResId = obtainStyledAttributes.getResourceId(11, 0);
            this.leftIcon2ResId = obtainStyledAttributes.getResourceId(13, 0);
            this.leftIcon1Svg = obtainStyledAttributes.getString(12);
            this.leftIcon2Svg = obtainStyledAttributes.getString(14);
            this.rightImageResId = obtainStyledAttributes.getResourceId(16, 0);
            this.right2ImageResId = obtainStyledAttributes.getResourceId(18, 0);
            this.rightImageSvg = obtainStyledAttributes.getString(17);
            this.right2ImageSvg = obtainStyledAttributes.getString(19);
            this.hasToggle = obtainStyledAttributes.getBoolean(4, false);
            this.hasArrow = obtainStyledAttributes.getBoolean(0, false);
            this.hasExplain = obtainStyledAttributes.getBoolean(2, false);
            this.redDot = obtainStyledAttributes.getBoolean(3, false);
            // The divider is the only flag that defaults to true, so it shows unless the attribute
            // turns it off.
            this.dividerVisible = obtainStyledAttributes.getBoolean(1, true);
            this.pressEffect = obtainStyledAttributes.getBoolean(20, false);
            this.titleTextColor = obtainStyledAttributes.getColor(22, context.getResources().getColor(R.color.icm_text_black_3a41));
            this.rightInfoTextColor = obtainStyledAttributes.getColor(8, context.getResources().getColor(R.color.icm_gray_9797));
            this.bottomInfoTextColor = obtainStyledAttributes.getColor(6, context.getResources().getColor(R.color.color_7E8D92));
            this.checked = obtainStyledAttributes.getBoolean(9, false);
            this.titleText = obtainStyledAttributes.getString(21);
            this.rightInfoText = obtainStyledAttributes.getString(7);
            this.bottomInfoText = obtainStyledAttributes.getString(5);
            this.rightButtonText = obtainStyledAttributes.getString(15);
            obtainStyledAttributes.recycle();
            this.titleView.setText(this.titleText);
            this.rightInfoView.setText(this.rightInfoText);
            this.bottomInfoView.setText(this.bottomInfoText);
            // When both a resource id and an SVG path are given for an icon, the SVG is applied
            // after the drawable and is the one that shows.
            if (this.leftIcon1ResId > 0) {
                this.leftIcon1View.setVisibility(VISIBLE);
                this.leftIcon1View.setImageDrawable(ColorUtils.getDrawable(this.leftIcon1ResId));
            }
            if (this.leftIcon1Svg != null) {
                this.leftIcon1View.setVisibility(VISIBLE);
                this.leftIcon1View.setSVG(this.leftIcon1Svg);
            }
            if (this.leftIcon2ResId > 0) {
                this.leftIcon2View.setVisibility(VISIBLE);
                this.leftIcon2View.setImageDrawable(ColorUtils.getDrawable(this.leftIcon2ResId));
            }
            if (this.leftIcon2Svg != null) {
                this.leftIcon2View.setVisibility(VISIBLE);
                this.leftIcon2View.setSVG(this.leftIcon2Svg);
            }
            // The right images accept any nonzero id, while the left icons need a positive one.
            if (this.rightImageResId != 0) {
                this.rightIconContainer.setVisibility(VISIBLE);
                this.rightImageView.setVisibility(VISIBLE);
                this.rightImageView.setImageDrawable(ColorUtils.getDrawable(this.rightImageResId));
            }
            if (this.right2ImageResId != 0) {
                this.rightIconContainer.setVisibility(VISIBLE);
                this.right2ImageView.setVisibility(VISIBLE);
                this.right2ImageView.setImageDrawable(ColorUtils.getDrawable(this.right2ImageResId));
            }
            if (this.rightImageSvg != null) {
                this.rightIconContainer.setVisibility(VISIBLE);
                this.rightImageView.setVisibility(VISIBLE);
                this.rightImageView.setSVG(this.rightImageSvg);
            }
            if (this.right2ImageSvg != null) {
                this.rightIconContainer.setVisibility(VISIBLE);
                this.right2ImageView.setVisibility(VISIBLE);
                this.right2ImageView.setSVG(this.right2ImageSvg);
            }
            if (!TextUtils.isEmpty(this.rightButtonText)) {
                this.rightButton.setVisibility(VISIBLE);
                this.rightButton.setText(this.rightButtonText);
            }
            // The divider is only ever hidden here; without attributes it keeps whatever
            // visibility the inflated layout gives it.
            if (!this.dividerVisible) {
                findViewById(R.id.view_divider).setVisibility(GONE);
            }
        }
        FontUtils.applyTextStyle(R.style.ic_list_button_font, this.rightButton);
        // updateStyle runs before the text colors are set below, so those colors replace the fixed
        // color that style 3 sets.
        updateStyle();
        // These four flags are applied whether or not there were attributes; with none, all four
        // are false and the views are GONE.
        if (this.hasArrow) {
            this.arrowView.setVisibility(VISIBLE);
        } else {
            this.arrowView.setVisibility(GONE);
        }
        if (this.hasToggle) {
            this.toggleView.setVisibility(VISIBLE);
        } else {
            this.toggleView.setVisibility(GONE);
        }
        if (this.hasExplain) {
            this.explainView.setVisibility(VISIBLE);
        } else {
            this.explainView.setVisibility(GONE);
        }
        if (this.redDot) {
            this.redDotButton.setVisibility(VISIBLE);
        } else {
            this.redDotButton.setVisibility(GONE);
        }
        this.titleView.setTextColor(this.titleTextColor);
        this.rightInfoView.setTextColor(this.rightInfoTextColor);
        this.bottomInfoView.setTextColor(this.bottomInfoTextColor);
        // The initial state is set before the change listener is attached, so the first value
        // reaches neither rightImageView nor checkedListener.
        this.toggleView.setCheckedNoEvent(this.checked);
        this.rightButton.setBgColorDisabled(getResources().getColor(R.color.transparent));
        this.rightButton.setBorderColorDisabled(getResources().getColor(R.color.grey_400));
        this.rightButton.setTextColorDisabled(getResources().getColor(R.color.ic_green2));
        // Every change to the toggle's checked state that reaches this listener updates checked
        // and rightImageView through setCheckedNoEvent, and then passes the new value to
        // checkedListener if one is set.
        this.toggleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ICMListItemLayout layout = ICMListItemLayout.this;
                layout.setCheckedNoEvent(checked);
                CheckedListener listener = layout.checkedListener;
                if (listener != null) {
                    layout.checkedListener.onChecked(checked);
                }
            }
        });
        // Done last so that the arrow, toggle and button visibility set above is part of the
        // measured widths.
        updateInfoWidth();
    }

    public void setArrowImg(int resId) {
        this.arrowView.setImageResource(resId);
    }

    /**
     * Shows the checkbox SVGs that style 4 uses on rightImageView and notifies checkedListener,
     * even when the value has not changed.
     */
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        if (!isChecked) {
            this.rightImageView.setSVG("svg/icm_checkbox_default.svg");
        } else {
            this.rightImageView.setSVG("svg/icm_checkbox_select.svg");
        }
        CheckedListener listener = this.checkedListener;
        if (listener != null) {
            listener.onChecked(isChecked);
        }
    }
    /**
     * Unlike setChecked, this shows the switch drawables on rightImageView and notifies no one;
     * the toggle listener set in initView calls it on every change.
     */
    public void setCheckedNoEvent(boolean isChecked) {
        this.checked = isChecked;
        if (!isChecked) {
            this.rightImageView.setImageResource(R.drawable.icm_switch_button_unchecked);
        } else {
            this.rightImageView.setImageResource(R.drawable.icm_switch_button_checked);
        }
    }
    /**
     * Disabling the row also turns off the press effect, because onTouchEvent checks isEnabled
     * before showing the pressed background.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.toggleView.setEnabled(enabled);
        this.rightButton.setEnabled(enabled);
        this.rightImageView.setEnabled(enabled);
    }
    public void setExplain(boolean explain) {
        this.hasExplain = explain;
        if (explain) {
            this.explainView.setVisibility(VISIBLE);
        } else {
            this.explainView.setVisibility(GONE);
        }
    }
    public void setHasArrow(boolean show) {
        if (show) {
            this.arrowView.setVisibility(VISIBLE);
        } else {
            this.arrowView.setVisibility(GONE);
        }
    }
    public void setHasToggle(boolean show) {
        if (show) {
            this.toggleView.setVisibility(VISIBLE);
        } else {
            this.toggleView.setVisibility(GONE);
        }
    }
    /**
     * Acts on the divider view: it is made visible even if dividerVisible was false, and resId
     * becomes its background.
     */
    public void setLisRootBgRez(int resId) {
        findViewById(R.id.view_divider).setVisibility(VISIBLE);
        findViewById(R.id.view_divider).setBackgroundResource(resId);
    }

    /**
     * Only one listener is kept, and a new call replaces it; it hears about toggle changes and
     * setChecked calls, and passing null stops the notifications.
     */
    public void setOnCheckedChangeListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * The listener is called directly on each click, so it must not be null. The left icon, right
     * image and right2 image setters below work the same way.
     */
    public void setOnClickExplainListener(final IconClickListener listener) {
        this.explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView explainView = ICMListItemLayout.this.explainView;
                listener.onIconClick();
            }
        });
    }

    public void setOnClickLeftIcon1Listener(final IconClickListener listener) {
        this.leftIcon1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICMSvgImageView leftIcon1View = ICMListItemLayout.this.leftIcon1View;
                listener.onIconClick();
            }
        });
    }
    public void setOnClickLeftIcon2Listener(final IconClickListener listener) {
        this.leftIcon2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICMSvgImageView leftIcon2View = ICMListItemLayout.this.leftIcon2View;
                listener.onIconClick();
            }
        });
    }
    public void setOnClickRight2ImageListener(final IconClickListener listener) {
        this.right2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICMSvgImageView right2ImageView = ICMListItemLayout.this.right2ImageView;
                listener.onIconClick();
            }
        });
    }
    public void setOnClickRightButtonListener(final RightButtonClickListener listener) {
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICMTextButton rightButton = ICMListItemLayout.this.rightButton;
                // RightButtonClickListener declares no callback to invoke
                throw null;
            }
        });
    }
    public void setOnClickRightImageListener(final IconClickListener listener) {
        this.rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICMSvgImageView rightImageView = ICMListItemLayout.this.rightImageView;
                listener.onIconClick();
            }
        });
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        if (redDot) {
            this.redDotButton.setVisibility(VISIBLE);
        } else {
            this.redDotButton.setVisibility(GONE);
        }
    }

    /**
     * A visible button also turns off the press effect in onTouchEvent.
     */
    public void setRightButtonText(String str) {
        this.rightButton.setVisibility(VISIBLE);
        this.rightButton.setText(str);
    }
    public void setRightImage2Svg(String str) {
        if (str != null) {
            this.rightIconContainer.setVisibility(VISIBLE);
            this.right2ImageView.setVisibility(VISIBLE);
            this.right2ImageView.setSVG(str);
            return;
        }
        this.right2ImageView.setVisibility(GONE);
    }
    /**
     * updateStyle only applies the new style and does not undo the old one: after switching away
     * from 4 the row keeps its click listener and checkbox image, and after style 0 the right
     * container stays GONE until setInfoTextRight shows it.
     */
    public void setStyle(int style) {
        this.style = style;
        updateStyle();
    }
    /**
     * Goes through the toggle's setChecked, which can fire the listener set in initView and so
     * reach checkedListener; setToggleNoEvent uses the toggle's no-event setter.
     */
    public void setToggle(boolean isChecked) {
        this.checked = isChecked;
        this.toggleView.setChecked(isChecked);
    }
    public void setToggleNoEvent(boolean isChecked) {
        this.checked = isChecked;
        this.toggleView.setCheckedNoEvent(isChecked);
    }
    /**
     * With no AttributeSet, initView skips attribute parsing and the row starts with the default
     * colors, style 0 and all flag views hidden.
     */
    public ICMListItemLayout(Context context) {
        super(context);
        initView(context, null);
    }
    public ICMListItemLayout(Context context, AttributeSet attributeSet) {
        // Chains to the three-argument constructor with defStyleAttr 0, so no default style
        // attribute is applied.
        this(context, attributeSet, 0);
    }
    public ICMListItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }
}
