/*
 * Builds a title bar in a FrameLayout, choosing one of four layouts from the titleBarType
 * attribute and filling the title, left text and right-side text or icons from other attributes.
 * The type also decides whether the back icon, the left text or both are shown. Right-side
 * elements share one slot: showing text hides the icons, and showing an icon hides the text. A
 * second right icon also narrows the title. Click handlers are attached only by
 * setTitleBarListener, and several getters switch visibility before returning their view.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.click.ViewClickDispatcher;
import app.listeners.ClickDispatcher2;

import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import drawable.DrawableUtils;

import image.ImageLoader;

import app.listeners.ClickDispatcher;
import app.listeners.ViewClickHandler;

import app.member.ActionClickListener;

import color.ColorUtils;

import app.svg.SvgLoader;

public class ICMTitleBar extends FrameLayout {
    public TextView titleView;
    public ImageView backIcon;
    public TextView leftTextView;
    public TextView rightTextView;
    public ImageView rightIcon;
    public ImageView rightIcon2;
    public ImageView avatarIcon;
    public ImageView mainUserIcon;
    public RelativeLayout userAvatarLayout;

    /**
     * Stored by setTitleBarListener; no method of this class calls it directly.
     */
    public TitleBarListener listener;
    public String title;
    public String leftTitle;
    public String rightTitle;
    /**
     * Resource ids read from attributes, where 0 means none; only positive ids are applied.
     */
    public int rightIconResId;
    public int rightIcon2ResId;
    public String rightIcon2Url;
    /**
     * Stays 1 when no attributes are passed; initView also acts on 5, 6, 7 and 8.
     */
    public int titleBarType = 1;//标题栏类型：1 图标样式 2 文本样式 3白色背景图标样式  4白色背景文字样式
    public String rightIconUrl;

    public ICMTitleBar(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICMTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The layout must be inflated before its children can be looked up, so the layout choice comes
     * first. Attribute values are read by index from the ICMTitleBar styleable.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View view;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ICMTitleBar);
            // Indices are 0 left text, 1 title, 2 right text, 3 right icon, 4 second right icon, 5
            // its URL, 6 right icon URL, 7 type.
            titleBarType = typedArray.getInteger(7,1);
            title = typedArray.getString(1);
            leftTitle = typedArray.getString(0);
            rightTitle = typedArray.getString(2);
            rightIconResId = typedArray.getResourceId(3, 0);
            rightIconUrl = typedArray.getString(6);
            rightIcon2ResId = typedArray.getResourceId(4, 0);
            rightIcon2Url = typedArray.getString(5);
            // Types 3 and 4 use the white layout, 7 and 8 each have their own layout, and all
            // other types use the common one.
            if (titleBarType == 3 || titleBarType == 4) {
                view = View.inflate(context, R.layout.icm_common_titlebar_white, this);
            } else if (titleBarType==7) {
                view = View.inflate(context, R.layout.icm_common_titlebar_pb, this);
            } else if (titleBarType==8) {
                view = View.inflate(context, R.layout.icm_common_titlebar_white_pb, this);
            } else {
                view = View.inflate(context, R.layout.icm_common_titlebar, this);
            }
            typedArray.recycle();
        } else {
            view = View.inflate(context, R.layout.icm_common_titlebar, this);
        }

        titleView = view.findViewById(R.id.tv_title_name);
        backIcon = view.findViewById(R.id.iv_back);
        leftTextView = view.findViewById(R.id.tv_title_left);
        rightTextView = view.findViewById(R.id.tv_title_right);
        rightIcon = view.findViewById(R.id.iv_right);
        rightIcon2 = view.findViewById(R.id.iv_second_right);
        avatarIcon = view.findViewById(R.id.iv_avatar);
        mainUserIcon = view.findViewById(R.id.iv_main_user);
        userAvatarLayout = view.findViewById(R.id.rl_user_avatar);


        // An empty or missing title leaves the layout's own text in place.
        setTitle(title);
        leftTextView.setText(leftTitle);

        // Types 1 and 3 show only the back icon, 2 and 4 only the left text, and 5 and 6 both;
        // other types keep the layout's visibility.
        switch (titleBarType) {
            case 1:
            case 3:
                backIcon.setVisibility(VISIBLE);
                leftTextView.setVisibility(GONE);
                break;
            case 2:
            case 4:
                backIcon.setVisibility(GONE);
                leftTextView.setVisibility(VISIBLE);
                break;
            case 5:
            case 6:
                backIcon.setVisibility(VISIBLE);
                leftTextView.setVisibility(VISIBLE);
                break;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // Title width is three quarters of the screen minus 40 dp, and the integer division
        // happens first. A 1080 px screen where 40 dp is 120 px gives 1080/4*3 - 120 = 690 px.
        layoutParams.width = ViewUtils.getScreenWidth() / 4 * 3 - DensityUtils.dpToPx(40.0F);
        titleView.setLayoutParams(layoutParams);

        // Order matters: the right text is applied first and a later right icon hides it, so an
        // icon attribute wins over right text.
        if (!TextUtils.isEmpty(rightTitle)) {
            setRightText(rightTitle);
        }
        if (rightIconResId > 0) {
            setRightIconResource(rightIconResId);
        }

        // If both a resource and a URL are given, the URL is loaded last into the same view.
        if (rightIconUrl != null) {
            setRightIconUrl(rightIconUrl);
        }

        // The second right icon narrows the title to two thirds of the screen minus 40 dp, e.g.
        // 1080/3*2 - 120 = 600 px when 40 dp is 120 px.
        if (rightIcon2ResId > 0) {
            if (rightIcon2ResId > 0) {
                rightTextView.setVisibility(GONE);
                rightIcon2.setVisibility(VISIBLE);
                rightIcon2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rightIcon2.setImageDrawable(ColorUtils.getDrawable(rightIcon2ResId));
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams2.width = ViewUtils.getScreenWidth() / 3 * 2 - DensityUtils.dpToPx(40.0F);
                titleView.setLayoutParams(layoutParams2);
            }
        }

        // A URL for the second icon is applied after any resource and loaded as an SVG with
        // FIT_CENTER.
        if (rightIcon2Url != null) {
            rightTextView.setVisibility(GONE);
            rightIcon2.setVisibility(VISIBLE);
            rightIcon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            SvgLoader.loadSvg(rightIcon2, rightIcon2Url);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams2.width = ViewUtils.getScreenWidth() / 3 * 2 - DensityUtils.dpToPx(40.0F);
            titleView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Shrinks the font for long titles: over 24 characters uses 18 dip, 19 to 24 uses 19 dip, and
     * anything shorter uses 20 dip. A 20-character title therefore gets 19 dip. Empty text is
     * ignored.
     */
    public final void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (text.length() > 24) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else if (text.length() > 18) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        titleView.setText(text);
    }

    public final void setLeftText(String text) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(text);
    }

    /**
     * The value goes straight to setTextColor, so it must be a color value rather than a resource
     * id.
     */
    public final void setLeftTextColor(int resColor) {
        leftTextView.setTextColor(resColor);
    }

    /**
     * Ids of 0 or below are ignored and the current icon is kept.
     */
    public final void setLeftIconResource(int resId) {
        if (resId > 0) {
            backIcon.setImageResource(resId);
        }
    }

    public final void setLeftIconVisibility(boolean visible) {
        backIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the text and hides both right icons, since they share the slot.
     */
    public final void setRightText(String str) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(str);
        rightIcon.setVisibility(GONE);
        rightIcon2.setVisibility(GONE);
    }

    /**
     * Only positive ids switch the slot from text to this icon.
     */
    public final void setRightIconResource(int resId) {
        if (resId > 0) {
            rightTextView.setVisibility(GONE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            rightIcon.setImageDrawable(ColorUtils.getDrawable(resId));
        }
    }

    public final void setRightIconUrl(String url) {
        if (url != null) {
            rightTextView.setVisibility(GONE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            SvgLoader.loadSvg(rightIcon, url);
        }
    }

    public void setRightIconVisibility(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Handlers are attached only here, so before this call none of these views respond to clicks
     * set by this class. Each handler receives this bar and an integer code handled by its class;
     * the main-user icon and avatar layout get none.
     */
    public final void setTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
        backIcon.setOnClickListener(new ViewClickDispatcher(this, 14));
        leftTextView.setOnClickListener(new ViewClickHandler(this, 15));
        rightTextView.setOnClickListener(new ClickDispatcher(this, 17));
        rightIcon.setOnClickListener(new PageClickListener(this, 17));
        rightIcon2.setOnClickListener(new ActionClickListener(this, 14));
        avatarIcon.setOnClickListener(new ClickDispatcher2(this, 17));
    }

    /**
     * Replaces the right text and second icon with the avatar group. avatarUrl is loaded into a
     * circle, and resId supplies the badge background rather than its image.
     */
    public final void setUserAvatar(int resId, String avatarUrl, boolean showMainUser) {
        rightTextView.setVisibility(GONE);
        rightIcon2.setVisibility(GONE);
        userAvatarLayout.setVisibility(VISIBLE);

        ImageLoader.loadImage(getContext(), avatarUrl, avatarIcon, ImageShapes.CIRCLE);
        mainUserIcon.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
        mainUserIcon.setBackground(DrawableUtils.createBackground(resId));
        mainUserIcon.setVisibility(showMainUser ? VISIBLE : GONE);
    }

    /**
     * Hides only the avatar image; the surrounding layout and the main-user badge keep their
     * visibility.
     */
    public final void hideAvatar() {
        avatarIcon.setVisibility(GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The left and right getters switch visibility so the returned view is shown, while the avatar
     * and ByScaleHome getters leave visibility alone.
     */
    public ImageView getLeftIcon() {
        leftTextView.setVisibility(GONE);
        backIcon.setVisibility(VISIBLE);
        return backIcon;
    }

    public TextView getLeftTextView() {
        backIcon.setVisibility(GONE);
        leftTextView.setVisibility(VISIBLE);
        return leftTextView;
    }

    /**
     * Shows both right icons and hides the right text, whichever icon is returned.
     */
    public ImageView getRightIcon() {
        rightIcon.setVisibility(VISIBLE);
        rightIcon2.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
        return rightIcon;
    }

    public ImageView getRightIcon2() {
        rightIcon.setVisibility(VISIBLE);
        rightIcon2.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
        return rightIcon2;
    }

    public ImageView getIvUserAvatar() {
        return avatarIcon;
    }

    public ImageView getIvMainUser() {
        return mainUserIcon;
    }

    public TextView getRightTextView() {
        rightTextView.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        rightIcon2.setVisibility(GONE);
        return rightTextView;
    }

    public RelativeLayout getRlUser() {
        return userAvatarLayout;
    }

    public RelativeLayout getAVByScaleHome() {
        return userAvatarLayout;
    }

    public ImageView getRightIcon2ByScaleHome() {
        return rightIcon2;
    }

    public ImageView getRightIconByScaleHome() {
        return rightIcon;
    }

    /**
     * Only onAvatarClick has to be implemented; the other callbacks do nothing by default.
     */
    public interface TitleBarListener {
        void onAvatarClick();

        default void onBackClick() {
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }

    }
}
