/*
 * Frame that inflates a hint label, a bordered background and an edit field into itself, styles
 * them from attributes, and moves the label above the field. When borderWidth is non-zero, the
 * background is shown and both the label and the field get start and end margins. onMeasure
 * computes the offsets, and animateHint scales and shifts the label by them while fading its
 * color. setText triggers that move for non-empty text. Focus on the edit field goes to a
 * HintFocusListener built with this view, and setOnFocusChangeListener only stores the listener it
 * is given.
 */
package cn.galvilio.uikit;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Frame with a floating hint label above an edit field and an optional bordered background. The
 * one-argument constructor inflates the child views but applies no attributes.
 */
public class ICMHintInputView extends FrameLayout{
    /**
     * Filled from attribute index 9; the edit field's color in init comes from a local variable of
     * the same name read from index 1.
     */
    public int textColor;
    /**
     * Final scale of the floated label, 0.7 unless attribute index 18 sets it.
     */
    public float scaleFactor = 0.7f;
    public int hintColor;
    public int backgroundColor;
    public AppCompatEditText editView;
    public ICMTextButton backgroundView;
    public TextView hintView;
    public int borderWidth;
    public int buttonPadding;
    public int borderColor;
    /**
     * Corner radius in pixels, from index 14 with a default of 4dp; it is applied only when
     * positive and a border is drawn.
     */
    public int radians;
    /**
     * Both offsets are filled in by onMeasure and read by animateHint, so a measure pass must come
     * before the animation.
     */
    public float hintOffsetX;
    public float hintOffsetY;

    public int marginStart;
    public int marginEnd;
    /**
     * Stored here rather than handed to FrameLayout, because the override below never calls the
     * superclass.
     */
    public OnFocusChangeListener focusChangeListener;

    public ICMHintInputView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ICMHintInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHintInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }



    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @SuppressLint("ResourceType")
    public void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated views to this frame, so the findViewById
        // calls search this frame's children.
        View view = View.inflate(context, R.layout.icm_layout_hint_fly_edittext, this);
        hintView = view.findViewById(R.id.tv_hint);
        backgroundView = view.findViewById(R.id.tv_background);
        editView = view.findViewById(R.id.et_content);
        // Without attributes only the child views are inflated and no styling is applied.
        if (null == attrs) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmHintInputView);

        backgroundColor = array.getColor(8, 0xFFFFFFFF);
        textColor = array.getColor(9, 0xFFFFFFFF);
        borderColor = array.getColor(10, 0xFFFFFFFF);
        hintColor = array.getColor(11, 0xFF00D0B9);
        borderWidth = array.getDimensionPixelOffset(12, 0);
        buttonPadding = array.getDimensionPixelOffset(13, DensityUtils.dpToPx(2.0F));
        radians = array.getDimensionPixelOffset(14, DensityUtils.dpToPx(4.0F));
        scaleFactor = array.getFloat(18, scaleFactor);
        marginStart = array.getDimensionPixelOffset(16, DensityUtils.dpToPx(12.0F));
        marginEnd = array.getDimensionPixelOffset(17, DensityUtils.dpToPx(12.0F));

        // When index 3 is empty, the label falls back to the text at index 15.
        String hintFly = array.getString(3);
        String text = array.getString(15);
        if (TextUtils.isEmpty(hintFly)) {
            hintFly = text;
        }
        int maxLines = array.getInteger(4, -1);
        int maxLength = array.getInteger(5, -1);
        int inputType = array.getInteger(6, InputType.TYPE_CLASS_TEXT);
        int ellipsizeMode = array.getInt(2, -1);
        int textColor = array.getColor(1, 0xFF22262B);
        // The default size is 17sp in pixels from the system display metrics, rounded; at a scaled
        // density of 3.0 that is 51.5, truncated to 51.
        int minTextSize = (int) (17 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F);
        int textSize = array.getDimensionPixelOffset(0, minTextSize);
        Drawable iCursorDrawable = array.getDrawable(7);
        array.recycle();
        hintView.setText(hintFly);
        editView.setTextColor(textColor);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setTextCursorDrawable exists from API 29, so older devices keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (null != iCursorDrawable) {
                editView.setTextCursorDrawable(iCursorDrawable);
            }
        }

        // With a border width of 0 the background view is left as inflated and no margins are
        // changed.
        if (borderWidth != 0) {
            backgroundView.setVisibility(VISIBLE);
            backgroundView.setBgColor(backgroundColor);
            backgroundView.setBorderColor(borderColor);
            backgroundView.setBorderWidth(borderWidth);
            if (radians > 0) {
                backgroundView.setButtonShape(2);
                backgroundView.setRadians(radians);
            }
            FrameLayout.LayoutParams titleLayoutParams = (LayoutParams) hintView.getLayoutParams();
            titleLayoutParams.setMargins(marginStart, 0, marginEnd, 0);
            hintView.setLayoutParams(titleLayoutParams);
            FrameLayout.LayoutParams editLayoutParams = (LayoutParams) editView.getLayoutParams();
            editLayoutParams.setMargins(marginStart, editLayoutParams.topMargin, marginEnd, editLayoutParams.bottomMargin);
            editView.setLayoutParams(editLayoutParams);
        }
        // The background never takes focus or clicks, so these go to the edit field instead.
        backgroundView.setFocusable(false);
        backgroundView.setFocusableInTouchMode(false);
        backgroundView.setClickable(false);
        if (maxLines > 0) {
            editView.setMaxLines(maxLines);
        }

        // Values 1 to 4 choose start, middle, end or marquee; -1 and any other value leave the
        // ellipsize setting unchanged.
        switch (ellipsizeMode) {
            case 1:
                editView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                editView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                editView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                editView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }
        // A positive maxLength replaces any filters already on the field.
        if (maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editView.setFilters(filters);
        }
        editView.setInputType(inputType);
        FontUtils.applyTypeface(hintView, "fonts/GravityBold.otf");
        editView.setOnFocusChangeListener(new HintFocusListener(this));
        // Deferred with post, so refreshLayout runs after init returns instead of during
        // construction.
        post(new Runnable() {
            @Override
            public void run() {
                backgroundView.refreshLayout();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offsets that move the scaled hint to the top-left corner of the input.
        float hintViewWidth = this.hintView.getMeasuredWidth();
        // The label scales about its centre, so each side moves in by width*(1-scale)/2; a 200px
        // label at 0.7 gives 30px, and shifting by -30 aligns its left edge.
        hintOffsetX = hintViewWidth * (1 - scaleFactor) / 2;
        // A 60px-tall label is lifted 40px, two thirds of its height.
        hintOffsetY = (this.hintView.getMeasuredHeight() * 2 / 3f);
    }

    public void animateHint() {
        ViewCompat.animate(hintView).scaleX(scaleFactor).scaleY(scaleFactor)
                .translationX(-hintOffsetX).translationY(-hintOffsetY)
                .setDuration(300L).start();
        // The property is an int color, so ArgbEvaluator blends the channels instead of counting
        // between two raw integers.
        ValueAnimator animator = ObjectAnimator.ofInt(hintView, "textColor", 0xFF6A737D, 0xFF22262B);
        animator.setDuration(300L);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(0);
        animator.start();
    }
    public void setHint(String hint) {
        this.hintView.setText(hint);
    }


    public void setTransformationMethod(TransformationMethod method) {
        this.editView.setTransformationMethod(method);
    }

    public TransformationMethod getTransformationMethod() {
        return editView.getTransformationMethod();
    }

    public void setText(CharSequence charSequence) {
        // measure(0, 0) uses unspecified specs, so the offsets exist before the first layout pass.
        // Empty text leaves the label where it is, even if it was moved before.
        if (!TextUtils.isEmpty(charSequence)) {
            measure(0, 0);
            animateHint();
        }
        editView.setText(charSequence);
    }

    public void setSelection(int index) {
        editView.setSelection(index);
    }

    public int getSelectionStart() {
        return editView.getSelectionStart();
    }

    public void setInputType(int inputType) {
        editView.setInputType(inputType);
    }

    public EditText getEditText() {
        return editView;
    }

    public int getInputType() {
        return editView.getInputType();
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        editView.setOnKeyListener(onKeyListener);
    }

    public Editable getText() {
        return editView.getText();
    }
}
