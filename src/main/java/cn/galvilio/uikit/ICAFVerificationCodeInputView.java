/*
 * Builds a verification-code entry widget entirely in code: an optional title, a row of a fixed
 * number of boxes each holding a character TextView, a blinking cursor view and an optional
 * underline, and a transparent EditText laid over the row that receives keyboard input. Characters
 * live in codeChars; setCode appends to it and refreshDisplay copies it into the boxes, restyles
 * the next empty box through refreshItemStyles and reports completion to an OnInputListener.
 * onMeasure recomputes the gap between boxes from the measured width and re-applies margins
 * through createItemParams. A lazily built popup offers pasting clipboard text, limited to digits
 * for numeric input types.
 */
package cn.galvilio.uikit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ClickDispatcher2;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 验证码输入框
 */
public class ICAFVerificationCodeInputView extends RelativeLayout {
    public static final int DEFAULT_INT = 0;

    /**
     * Entered characters in order, one string per box; setCode stops adding once it holds
     * codeLength entries, and its size picks the active box.
     */
    public final ArrayList<String> codeChars = new ArrayList<>();
    // 输入类型
    public enum VCInputType {
        NUMBER,
        NUMBERPASSWORD,
        TEXT,
        TEXTPASSWORD;
    }
    /**
     * Number of boxes; the view arrays below are sized from it once during construction.
     */
    public int codeLength;
    public VCInputType inputType;

    // 子部件
    public Context context;
    public ICMCommonTextView titleView;
    public LinearLayout contentLayout;

    // 容纳 TextView 的容器view
    public RelativeLayout[] boxLayouts;
    // 用于显示字符
    public TextView[] textViews;
    // 光标动画
    public ObjectAnimator cursorAnimator;
    // 用于光标的View
    public View[] cursorViews;
    // 字符对应的下划线
    public View[] underlineViews;

    /**
     * Input target that shows nothing itself: its text and cursor are transparent, so only the
     * boxes display what was typed.
     */
    public EditText inputEditText;
    // 弹出粘贴
    public PopupWindow pastePopup;

    // item的宽度
    public int itemWidth;
    // item的高度
    public int itemHeight;
    /**
     * Gap between boxes derived from the measured width on every measure; it is 0 until the first
     * onMeasure.
     */
    public int itemSpacing;
    /**
     * Gap requested by attribute, used only when hasCustomSpacing is true and capped at
     * itemSpacing.
     */
    public int itemSpacingSet;
    public boolean hasCustomSpacing;

    public int cursorWidth;
    public int cursorHeight;
    public int cursorColor;
    public int boxBackground;
    /**
     * True when the box background attribute is a resource reference, so it is applied with
     * setBackgroundResource rather than as a color.
     */
    private boolean boxBackgroundIsResource;
    public int activeBoxBackground;
    private boolean activeBoxBackgroundIsResource;

    public int underlineHeight;
    public int underlineColor;
    public int activeUnderlineColor;

    public float textSize;
    public int textColor;

    public boolean showUnderline;
    public boolean autoFocus;
    /**
     * True only when the active background attribute is present; it also decides whether
     * refreshItemStyles resets box backgrounds.
     */
    public boolean hasActiveBackground;

    // 输入完成监听器
    public OnInputListener mOnInputListener;

    public ICAFVerificationCodeInputView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 初始化属性
    public final void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        //自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICAFVerificationCodeInputView);
        // 长度
        codeLength = attributes.getInteger(7, 4);
        // The stored integer is used as an ordinal: 0 to 3 map to NUMBER, NUMBERPASSWORD, TEXT and
        // TEXTPASSWORD in declaration order, and a value outside that range makes the array lookup
        // throw.
        int inputTypeIndex = attributes.getInt(6, VCInputType.NUMBER.ordinal());
        inputType = VCInputType.values()[inputTypeIndex];

        // item
        itemWidth = attributes.getDimensionPixelSize(16, ViewUtils.dpToPxWithContext(context, 40f));
        itemHeight = attributes.getDimensionPixelSize(5, ViewUtils.dpToPxWithContext(context, 40f));

        // text
        textColor = attributes.getColor(10, Color.BLACK);
        // The 14sp default is converted to pixels and rounded: with a scaled density of 3, 14 * 3
        // + 0.5 = 42.5 truncates to 42.
        textSize = attributes.getDimensionPixelSize(11, (int) (14 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f));

        // box
        boxBackground = attributes.getResourceId(0, -1);
        boxBackgroundIsResource = boxBackground > 0;
        if (boxBackground < 0) {
            boxBackground = attributes.getColor(0, Color.WHITE);
        }

        hasActiveBackground = attributes.hasValue(4);
        activeBoxBackground = attributes.getResourceId(4, -1);
        activeBoxBackgroundIsResource = activeBoxBackground > 0;
        if (activeBoxBackground < 0) {
            activeBoxBackground = attributes.getColor(4, Color.WHITE);
        }

        // spacing
        hasCustomSpacing = attributes.hasValue(9);
        // Read only when present, so an absent attribute leaves itemSpacingSet at 0.
        if (hasCustomSpacing) {
            itemSpacingSet = attributes.getDimensionPixelSize(9, 0);
        }

        cursorWidth = attributes.getDimensionPixelOffset(
                3,
                ViewUtils.dpToPxWithContext(context, 2f));
        cursorHeight = attributes.getDimensionPixelOffset(
                2,
                ViewUtils.dpToPxWithContext(context, 30f));
        cursorColor = attributes.getColor(
                1,
                Color.parseColor("#C3C3C3"));

        // underline
        underlineHeight = attributes.getDimensionPixelOffset(
                14,
                ViewUtils.dpToPxWithContext(context, 1f));
        underlineColor = attributes.getColor(12, Color.parseColor("#F0F0F0"));
        activeUnderlineColor = attributes.getColor(13, Color.parseColor("#C3C3C3"));
        // With underlines off, underlineViews keeps null entries, which is why each access below
        // is guarded by showUnderline.
        showUnderline = attributes.getBoolean(15, false);


        // Besides requesting focus below, this flag decides whether refreshItemStyles shows the
        // cursor, active underline and active background.
        autoFocus = attributes.getBoolean(8, false);

        titleView = new ICMCommonTextView(this.context);
        titleView.setId(R.id.verify_code_title);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleViewParams);
        titleView.setTextColor(getResources().getColor(R.color.icm_text_black_3a41));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_sp_24));
        // Hidden until showTitle supplies text.
        titleView.setVisibility(GONE);
        this.addView(titleView);

        boxLayouts = new RelativeLayout[codeLength];
        textViews = new TextView[codeLength];
        underlineViews = new View[codeLength];
        cursorViews = new View[codeLength];

        contentLayout = new LinearLayout(this.context);
        int contentLayoutId = R.id.verify_code_content;
        contentLayout.setId(contentLayoutId);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row sits under the title, so showing the title pushes the boxes down.
        contentLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        contentLayout.setLayoutParams(contentLayoutParams);


        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < codeLength; i++) {
            RelativeLayout boxLayout = new RelativeLayout(this.context);
            // Margins come from itemSpacing, which is still 0 here, so their final values are set
            // in onMeasure.
            layoutParams = createItemParams(i);
            boxLayout.setLayoutParams(layoutParams);

            if (boxBackgroundIsResource) {
                boxLayout.setBackgroundResource(boxBackground);
            } else {
                boxLayout.setBackgroundColor(boxBackground);
            }

            boxLayouts[i] = boxLayout;
            /** 文字框 */
            TextView textView = new TextView(this.context);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(textViewParams);
            textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Display TextViews get the same input type as the EditText, so password variants mask
            // the characters shown in the boxes too.
            setInputType(textView);
            textView.setPadding(0, 0, 0, 0);
            boxLayout.addView(textView);
            textViews[i] = textView;
            /** 光标 */
            View cursorView = new View(this.context);
            RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(cursorWidth, cursorHeight);
            // Centered in its box; it stays transparent until setCursorView animates it.
            cursorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            cursorView.setLayoutParams(cursorParams);
            boxLayout.addView(cursorView);
            cursorViews[i] = cursorView;
            /** 下划线 */
            if (showUnderline) {
                View underlineView = new View(this.context);
                RelativeLayout.LayoutParams underLineParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        underlineHeight);
                underLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                underlineView.setLayoutParams(underLineParams);
                underlineView.setBackgroundColor(underlineColor);
                boxLayout.addView(underlineView);
                underlineViews[i] = underlineView;
            }

            // 将单元添加到内容布局中
            contentLayout.addView(boxLayout);
        }
        addView(contentLayout);
        /** 用于输入的edit */
        inputEditText = new EditText(this.context);
        inputEditText.setOnFocusChangeListener(new CodeFocusChangeListener(this));
        RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stretched to the row's top and bottom edges so touches anywhere on the boxes land on the
        // EditText.
        editTextParams.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());
        editTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentLayout.getId());
        inputEditText.setLayoutParams(editTextParams);
        setInputType(inputEditText);
        inputEditText.setBackgroundColor(Color.TRANSPARENT);
        inputEditText.setTextColor(Color.TRANSPARENT);
        inputEditText.setCursorVisible(false);
        // Text changes, key presses and long presses are handled by helper listeners that receive
        // this view.
        inputEditText.addTextChangedListener(new CodeTextWatcher(this));
        inputEditText.setOnKeyListener(new BackspaceKeyListener(this));
        inputEditText.setOnLongClickListener(new CodeLongClickListener(this));

        // Focus and the soft keyboard are requested only when autoFocus is set.
        if (autoFocus) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            SoftInputUtils.showSoftInput(this);
        }

        this.addView(inputEditText);

        // Applies the initial styles, which put the blinking cursor in the first box when
        // autoFocus is set.
        refreshItemStyles();

        attributes.recycle();

    }

    /**
     * 创建单个控件的LayoutParams
     */
    public final LinearLayout.LayoutParams createItemParams(int index) {
        // Each box gets half the gap on each inner side so neighbours add up to one full gap, and
        // the outer edges get none. Example: itemSpacing 40 gives margins of 20; a custom 30 gives
        // 15, but a custom 60 exceeds 40 and is capped to 20. With a single box only the first-box
        // branch runs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        int space = 0;
        if (!hasCustomSpacing) {
            // 没有设置间隔则会自动调整
            space = itemSpacing / 2;
        } else {
            // 使用设置的间隔
            space = itemSpacingSet / 2;
            if (itemSpacingSet > itemSpacing) {
                space = itemSpacing / 2;
            }
        }
        if (index == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = space;
        } else if (index == codeLength - 1) {
            layoutParams.leftMargin = space;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = space;
            layoutParams.rightMargin = space;
        }
        return layoutParams;
    }

    // 设置输入类型
    private void setInputType(TextView targetTextView) {
        // Maps the enum to InputType flags; called for every display TextView and for the EditText
        // so the keyboard and the display agree.
        switch (inputType) {
            case NUMBER: {
                targetTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case TEXT: {
                targetTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            break;
            case NUMBERPASSWORD: {
                targetTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            break;
            case TEXTPASSWORD: {
                targetTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            break;
            default: {
                targetTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    // 刷新各单元的样式
    public final void refreshItemStyles() {
        // 光标动画
        if (cursorAnimator != null) {
            // Stops the previous blink so only one cursor animates at a time.
            cursorAnimator.cancel();
        }

        Log.i("ICAFVerificationCodeInputView", "setCursorColor: " + autoFocus);

        // First resets every box to its idle look, then styles only the next empty box.
        for (int i = 0; i < codeLength; i++) {
            // 光标
            cursorViews[i].setBackgroundColor(Color.TRANSPARENT);
            // 下划线
            if (showUnderline) {
                underlineViews[i].setBackgroundColor(underlineColor);
            }
            // 背景
            if (hasActiveBackground) {
                // Backgrounds are reset only when an active background exists, because otherwise
                // they never change from the value set at construction.
                if (boxBackgroundIsResource) {
                    boxLayouts[i].setBackgroundResource(boxBackground);
                } else {
                    boxLayouts[i].setBackgroundColor(boxBackground);
                }
            }
        }

        // 填入的字符数量小于最大数量时才会出现光标效果
        if (codeChars.size() < codeLength) {
            if (autoFocus) {
                // 激活光标
                setCursorView(cursorViews[codeChars.size()]);
            }

            // 当前位置下划线样式改变
            if (showUnderline && autoFocus) {
                underlineViews[codeChars.size()].setBackgroundColor(activeUnderlineColor);
            }

            if (hasActiveBackground && autoFocus) {
                if (activeBoxBackgroundIsResource) {
                    boxLayouts[codeChars.size()].setBackgroundResource(activeBoxBackground);
                } else {
                    boxLayouts[codeChars.size()].setBackgroundColor(activeBoxBackground);
                }
            }

        }
    }

    // 光标设置为动画样式
    private void setCursorView(View cursor) {
        // 颜色--透明
        cursorAnimator = ObjectAnimator.ofInt(cursor, "backgroundColor", cursorColor, Color.TRANSPARENT);
        // Fades from cursorColor to transparent over 1.5 seconds and restarts indefinitely, until
        // cancelled by the next refresh or by detaching.
        cursorAnimator.setDuration(1500);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
        cursorAnimator.setEvaluator(new StepTypeEvaluator());
        cursorAnimator.start();
    }

    // 显示标题
    public final void showTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    // ================获取全部内容================
    public String getCode() {
        // Joins the stored characters in order; gives an empty string when nothing was entered.
        StringBuilder code = new StringBuilder();
        for (String codeChar : codeChars) {
            code.append(codeChar);
        }
        return code.toString();
    }

    // 刷新显示状态
    public final void refreshDisplay() {
        // 设置字符
        for (int i = 0; i < codeLength; i++) {
            // 显示字符
            TextView showText = textViews[i];
            // Box i shows the i-th character or is cleared, so characters removed from codeChars
            // disappear from the boxes.
            if (codeChars.size() > i) {
                showText.setText(codeChars.get(i));
            } else {
                showText.setText("");
            }
        }

        // 刷新样式
        refreshItemStyles();

        // 是否输入完毕
        if (mOnInputListener != null) {
            // Called on every refresh, not only when the state changes: onComplete whenever all
            // boxes are filled, onIncomplete otherwise.
            if (codeChars.size() == codeLength) {
                mOnInputListener.onComplete();
            } else {
                mOnInputListener.onIncomplete();
            }
        }
    }

    // ================设置监听器================
    public interface OnInputListener {
        void onComplete();

        void onIncomplete();
    }




    /**
     * Static entry point to the private setCode, so helper classes can fill the view.
     */
    public static void applyCode(ICAFVerificationCodeInputView targetView, String code) {
        targetView.setCode(code);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算每一项之间的距离
        itemSpacing = (getMeasuredWidth() - itemWidth * codeLength) / (codeLength - 1);
        // The row's children are the boxes added in index order, so child i is box i and gets the
        // margins for position i.
        for (int i = 0; i < codeLength; i++) {
            LinearLayout.LayoutParams layoutParams = createItemParams(i);
            View boxLayout = contentLayout.getChildAt(i);
            boxLayout.setLayoutParams(layoutParams);
        }
    }

    // 粘贴并隐藏
    public static void pasteAndDismiss(ICAFVerificationCodeInputView self) {
        // Reads the clipboard again at the moment of the tap and appends it through setCode, which
        // keeps only as many characters as there are free boxes.
        String code = self.getClipboardString();
        self.setCode(code);
        self.pastePopup.dismiss();
    }

    // 显示弹窗
    public static void showPastePopup(ICAFVerificationCodeInputView targetView) {
        // For numeric input types the popup appears only if the clipboard holds digits only; the
        // empty check is needed because the pattern also matches an empty string.
        if (targetView.inputType == VCInputType.NUMBER || targetView.inputType == VCInputType.NUMBERPASSWORD) {
            String code = targetView.getClipboardString();
            if (TextUtils.isEmpty(code) || !Pattern.compile("[0-9]*").matcher(code).matches()) {
                return;
            }
        }

        // For text input types any non-empty plain text qualifies.
        if (TextUtils.isEmpty(targetView.getClipboardString())) {
            return;
        }

        // Built on first use and reused on later calls.
        if (targetView.pastePopup == null) {
            targetView.pastePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView pasteTextView = new TextView(targetView.context);
            pasteTextView.setText("cv");
            pasteTextView.setTextSize(14);
            pasteTextView.setTextColor(Color.BLACK);
            pasteTextView.setBackgroundResource(R.drawable.icm_vciv_paste_bg);
            pasteTextView.setPadding(30, 10, 30, 10);
            pasteTextView.setOnClickListener(new ClickDispatcher2(targetView, 15));
            targetView.pastePopup.setContentView(pasteTextView);
            targetView.pastePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            targetView.pastePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            targetView.pastePopup.setFocusable(true);
            targetView.pastePopup.setTouchable(true);
            targetView.pastePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            targetView.pastePopup.setBackgroundDrawable(dw);
        }
        // Shown 20 pixels below the first box, after which the soft keyboard is hidden.
        targetView.pastePopup.showAsDropDown(targetView.textViews[0], 0, 20);
        SoftInputUtils.hideSoftInput(targetView);
    }

    // 从剪贴板中获取文本
    private String getClipboardString() {
        // Gives the first clip item's text only when the clip is described as plain text and the
        // text is non-empty; otherwise null.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item clipboardItem = clipboardManager.getPrimaryClip().getItemAt(0);
                if (clipboardItem != null && !TextUtils.isEmpty(clipboardItem.getText())) {
                    return clipboardItem.getText().toString();
                }
            }
        }
        return null;
    }

    // 粘贴数据
    private void setCode(String code) {
        // Null or empty input changes nothing and triggers no listener call.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Characters are appended after those already entered until codeLength is reached, and the
        // rest are dropped: four boxes holding one character and code "12345" add 1, 2 and 3.
        for (int i = 0; i < code.length(); i++) {
            if (codeChars.size() < codeLength) {
                codeChars.add(String.valueOf(code.charAt(i)));
            }
        }
        refreshDisplay();
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Hides the keyboard and stops the endless cursor animation when the view leaves the
        // window.
        super.onDetachedFromWindow();
        SoftInputUtils.hideSoftInput(this);
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
    }
}
