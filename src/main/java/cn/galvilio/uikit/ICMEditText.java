/*
 * Extends an app-compat edit text with eight input styles, chosen by the int inputStyle from
 * InputStyle. applyIconStyle sets the icons, colours, font and password masking for the style, and
 * builds the show-password and clear listeners. onTextChanged shows or hides the clear icon and
 * keeps the counter in step with the text. onTouchEvent tests finger lifts against the icon areas
 * and calls the matching listener. Styling runs only from applyAttributes with non-null attributes
 * or from setInputStyle, so the one-argument constructor leaves the view unstyled.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

public class ICMEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Called by INPUT_STYLE_EMPTY and INPUT_STYLE_COUNT when the right icon area is tapped. The
     * counter style overwrites it with an increment each time applyIconStyle runs.
     */
    public OnIconClickListener rightIconListener;
    public OnIconClickListener leftIconListener;
    public OnTouchListener onShowPasswordTouchListener;
    public OnTouchListener onDeleteTouchListener;
    /**
     * Taken from the compound drawables at the start of applyIconStyle, so XML icons survive in
     * styles that do not replace them. onTouchEvent measures its tap areas from these.
     */
    public Drawable leftIcon, rightIcon;
    public Drawable eyeIcon;
    public Drawable clearIcon;
    /**
     * The most recent watcher passed to addTextChangedListener. setCount detaches only this one
     * while it writes, so earlier watchers still see that change.
     */
    public TextWatcher watcher;
    /**
     * Counter value for INPUT_STYLE_COUNT, kept between 0 and 999 by setCount and onTextChanged.
     */
    public int count = 0;
    public int inputStyle;
    /**
     * -1 means unset; any other value switches the text to the input border colour.
     */
    public int textStyle;
    /**
     * 1 selects the bold font, 2 the number font, and anything else the normal font.
     */
    public int fontStyle;

    public ICMEditText(Context context) {
        super(context);
    }

    public ICMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ICMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Indices are positions in the ICMEditText styleable array. A missing input style falls
        // back to INPUT_STYLE_EMPTY, and missing text and font styles fall back to -1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMEditText);
        inputStyle = typedArray.getInteger(2, InputStyle.INPUT_STYLE_EMPTY);
        textStyle = typedArray.getInt(1, -1);
        fontStyle = typedArray.getInt(0, -1);
        typedArray.recycle();
        // All three styles must be read before this call, because applyIconStyle depends on them.
        applyIconStyle();
        setBackgroundResource(R.drawable.ic_icm_bg_edit);
    }

    public void setInputStyle(int style) {
        this.inputStyle = style;
        applyIconStyle();
        // Reapplies the whole style, including fresh listeners, so a style can be switched at
        // runtime. For the counter style this replaces icon listeners set earlier through the
        // setters.
        invalidate();
    }

    public final void applyIconStyle() {
        setTextSize(14);
        if (textStyle != -1) {
            setTextColor(getResources().getColor(R.color.icm_input_border_color));
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // In getCompoundDrawables, index 0 is the left drawable and index 2 the right.
        Drawable[] dws = getCompoundDrawables();
        leftIcon = dws[0];
        rightIcon = dws[2];
        switch (inputStyle) {
            case InputStyle.INPUT_STYLE_ACCOUNT_SELF:
                clearIcon = ColorUtils.getDrawable(R.drawable.icm_login_icon_empty_black);
                // No clear icon is shown yet; onTextChanged adds it once the field has text.
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                break;
            case InputStyle.INPUT_STYLE_ACCOUNT_EMPTY:
                clearIcon = ColorUtils.getDrawable(R.drawable.icm_login_icon_empty_white);
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.icm_edit_bg_light);
                break;
            case InputStyle.INPUT_STYLE_PWD_SELF:
                eyeIcon = getResources().getDrawable(R.drawable.icm_eye_close);
                setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                setCompoundDrawablePadding(10);
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case InputStyle.INPUT_STYLE_PWD_EMPTY:
                eyeIcon = getResources().getDrawable(R.drawable.icm_login_icon_close_white);
                setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                setCompoundDrawablePadding(10);
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                setTextColor(getResources().getColor(R.color.white));
                break;
            case InputStyle.INPUT_STYLE_COUNT:
                leftIcon = getResources().getDrawable(R.drawable.icm_shop_icon_quantitypicker_off);
                rightIcon = getResources().getDrawable(R.drawable.icm_shop_icon_quantitypicker_on);
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, rightIcon, null);
                setCompoundDrawablePadding(10);
                setGravity(Gravity.CENTER);
                setText(count + "");
                setTextColor(getResources().getColor(R.color.icm_text_color));
                setInputType(InputType.TYPE_CLASS_NUMBER); // Allow numeric input
                // 隐藏光标
                setCursorVisible(false);
                // Puts the cursor after the digits, e.g. after "0" at index 1.
                int length = (count + "").length();
                setSelection(length);
                setPadding(DensityUtils.dpToPx(14), 0, DensityUtils.dpToPx(14), 0);
                //宽度
                setWidth(DensityUtils.dpToPx(100));
                //高度
                setHeight(DensityUtils.dpToPx(40));

                // The decrement stops at 0, but the increment has no bound of its own. Going up
                // from 999 writes "1000", and onTextChanged then clamps count and text back to
                // 999.
                leftIconListener = () -> {
                    if (count > 0) {
                        setText((--count) + "");
                    }
                };
                rightIconListener = () -> {
                    setText((++count) + "");
                };
                break;
            case InputStyle.INPUT_STYLE_SEARCH:
                clearIcon = ColorUtils.getDrawable(R.drawable.icm_login_icon_empty_black);
                leftIcon = ColorUtils.getDrawable(R.drawable.ic_food_search);
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
                setCompoundDrawablePadding(10);
                setPadding(DensityUtils.dpToPx(14), 0, 0, 0);
                break;
            case InputStyle.INPUT_STYLE_NONE:
                clearIcon = ColorUtils.getDrawable(R.drawable.icm_login_icon_empty_black);
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                break;
            default:
                break;
        }

        // 切换密码显示/隐藏，并更新眼睛图标
        onShowPasswordTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Drawable drawable;
                    if (inputStyle == InputStyle.INPUT_STYLE_PWD_SELF) {
                        drawable = getResources().getDrawable(R.drawable.icm_eye_close);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.icm_login_icon_close_white);
                    }
                    eyeIcon = drawable;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    setCompoundDrawablePadding(10);
                } else {
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Drawable drawable;
                    if (inputStyle == InputStyle.INPUT_STYLE_PWD_SELF) {
                        drawable = getResources().getDrawable(R.drawable.icm_eye_open);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.icm_login_icon_open_white);
                    }
                    eyeIcon = drawable;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    setCompoundDrawablePadding(10);
                }
                // Keeps the cursor at the end of the text after the transformation is swapped.
                if (getText() != null) {
                    setSelection(getText().toString().length());
                }
                return true;
            }
        };
        // 清空输入内容
        onDeleteTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setText("");
                return true;
            }
        };
        Typeface typeface;
        switch (fontStyle) {
            case 1:
                typeface  = FontUtils.getTypeface("fonts/GravityBold.otf");
                break;
            case 2:
                typeface  = FontUtils.getTypeface("fonts/DinNumber.ttf");
                break;
            default:
                typeface  = FontUtils.getTypeface("fonts/GravityNormal.otf");
                break;
        }
        // A null typeface leaves the current one in place.
        if (null != typeface) {
            setTypeface(typeface);
        }
        setHintTextColor(ColorUtils.getColor(R.color.icm_gray_c2c2));
    }

    public void setHint(String text) {
        // The span covers the whole hint, so the hint uses the normal font whatever fontStyle is.
        // text must be non-null, since its length is read.
        SpannableString spannableString = new SpannableString(text);
        Typeface typeface = FontUtils.getTypeface("fonts/GravityNormal.otf");
        spannableString.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(spannableString);
    }

    public void setBackgroundRes(int backgroundColor) {
        // -1 means leave the background unchanged; any other value is used as a drawable resource
        // id.
        if (backgroundColor != -1) {
            setBackgroundResource(backgroundColor);
        }
    }

    public void setEdTextGravity(int gravity) {
        setGravity(gravity);
    }

    public void setOnLeftIconClickListener(OnIconClickListener listener) {
        this.leftIconListener = listener;
    }

    public void setOnRightIconClickListener(OnIconClickListener listener) {
        this.rightIconListener = listener;
    }

    public void setCount(int countValue) {
        // Clamps to 0..999: 1200 becomes 999 and -3 becomes 0.
        if (countValue > 999) {
            count = 999;
        } else if (countValue < 0) {
            count = 0;
        } else {
            count = countValue;
        }
        // The tracked watcher is detached while the text is written, so it does not see this
        // change from code. onTextChanged still runs, because it is this view's own override.
        if (watcher != null) {
            removeTextChangedListener(watcher);
            setText(count + "");
            addTextChangedListener(watcher);
        } else {
            setText(count + "");
        }
        setSelection((count + "").length());
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        switch (inputStyle) {
            case InputStyle.INPUT_STYLE_ACCOUNT_SELF:
            case InputStyle.INPUT_STYLE_ACCOUNT_EMPTY:
            case InputStyle.INPUT_STYLE_SEARCH:
                // 显示 "X" 叉号
                if (!TextUtils.isEmpty(text)) {
                    // Keeps leftIcon in the left slot, so the search icon stays while the clear
                    // icon comes and goes.
                    setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
                } else {
                    // 隐藏 "X" 叉号
                    setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
                }
                break;
            case InputStyle.INPUT_STYLE_COUNT:
            {
                // Handle text change for count style
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Numeric input lets only digits arrive. A value over 999 is written back
                        // as "999", which calls this method again, parses without change and ends
                        // there.
                        this.count = Integer.parseInt(text.toString());
                    } catch (NumberFormatException e) {
                        // Digits beyond the int range are over the cap.
                        this.count = 1000;
                    }
                    if (count > 999) {
                        count = 999;
                        setText(count + "");
                        setSelection((count + "").length());
                    }
                } else {
                    // Clearing the field sets count to 0 but leaves the text empty rather than
                    // writing "0".
                    this.count = 0;
                }
                break;
            }
            default:
                break;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 检查触摸事件类型
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (inputStyle) {
                case InputStyle.INPUT_STYLE_EMPTY:
                    // 判断用户是否点击了右侧图标区域
                    if (rightIcon != null && event.getX() > getWidth() - rightIcon.getIntrinsicWidth() - getPaddingRight()
                            && event.getX() < getWidth() && (getCompoundDrawables()[2] != null)) {
                        if (rightIconListener != null) {
                            rightIconListener.onIconClick();
                            // 取消长按
                            cancelLongPress();
                            return true;
                        }
                    }
                    break;
                case InputStyle.INPUT_STYLE_ACCOUNT_SELF:
                case InputStyle.INPUT_STYLE_ACCOUNT_EMPTY:
                case InputStyle.INPUT_STYLE_SEARCH:
                    // 判断用户是否点击了删除图标区域
                    if (clearIcon != null && event.getX() > getWidth() - clearIcon.getIntrinsicWidth() - getPaddingRight()
                            && event.getX() < getWidth() && (getCompoundDrawables()[2] != null)) {
                        if (onDeleteTouchListener != null) {
                            // 调用删除图标 OnTouchListener
                            onDeleteTouchListener.onTouch(this, event);
                            // 取消长按
                            cancelLongPress();
                            return true;
                        }
                    }
                    break;
                case InputStyle.INPUT_STYLE_PWD_SELF:
                case InputStyle.INPUT_STYLE_PWD_EMPTY:
                    if (eyeIcon != null && event.getX() > getWidth() - eyeIcon.getIntrinsicWidth() - getPaddingRight()
                            && event.getX() < getWidth() && (getCompoundDrawables()[2] != null)) {
                        if (onShowPasswordTouchListener != null) {
                            // 调用显示密码图标 OnTouchListener
                            onShowPasswordTouchListener.onTouch(this, event);
                            // 取消长按
                            cancelLongPress();
                            return true;
                        }
                    }
                    break;
                // The right area is checked first, so it wins where the two areas overlap on a
                // very narrow view.
                case InputStyle.INPUT_STYLE_COUNT:
                    // 判断用户是否点击了右侧图标区域
                    if (rightIcon != null && event.getX() > getWidth() - rightIcon.getIntrinsicWidth() - getPaddingRight()
                            && event.getX() < getWidth() && (getCompoundDrawables()[2] != null)) {
                        if (rightIconListener != null) {
                            rightIconListener.onIconClick();
                            // 取消长按
                            cancelLongPress();
                            return true;
                        }
                    }
                    // 判断用户是否点击了左侧图标区域
                    if (leftIcon != null && event.getX() < leftIcon.getIntrinsicWidth() + getPaddingLeft()
                            && event.getX() > 0 && (getCompoundDrawables()[0] != null)) {
                        if (leftIconListener != null) {
                            leftIconListener.onIconClick();
                            // 取消长按
                            cancelLongPress();
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A single-method interface, which lets the counter style assign lambdas.
     */
    public interface OnIconClickListener {
        void onIconClick();
    }

    @Override
    public final void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        this.watcher = watcher;
    }

    /**
     * applyAttributes and the switches compare raw ints with these constants, so XML values for
     * the input style must use the same numbers.
     */
    public interface InputStyle {
        /**
         * 默认样式，右侧图标点击回调 rightIconListener
         */
        int INPUT_STYLE_EMPTY = 0;
        /**
         * 带清除图标（黑色），有内容时显示
         */
        int INPUT_STYLE_ACCOUNT_SELF = 1;
        /**
         * 带清除图标（白色），有内容时显示，稍亮的背景色，白色字体
         */
        int INPUT_STYLE_ACCOUNT_EMPTY = 2;
        /**
         * 密码输入，右侧图标切换显示/隐藏
         */
        int INPUT_STYLE_PWD_SELF = 3;
        /**
         * 密码输入，右侧图标切换显示/隐藏，白色字体
         */
        int INPUT_STYLE_PWD_EMPTY = 4;
        /**
         * 计数器输入，左右图标减少/增加计数
         */
        int INPUT_STYLE_COUNT = 5;
        /**
         * 搜索输入，展示左侧搜索图标，带清除图标
         */
        int INPUT_STYLE_SEARCH = 6;
        /**
         * 仅设置清除图标（黑色）
         */
        int INPUT_STYLE_NONE = 7;
    }

}
