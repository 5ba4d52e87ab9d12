/*
 * Wraps an inflated layout holding a title, a single-line edit field, a character counter, an
 * error hint and a right-side text, and acts as the text watcher for that edit field. The
 * constructor reads an input style and a maximum count from attributes, applies both to the edit
 * field, then adds the inflated layout to this frame. Text watching starts only when
 * setContentListener is called. After that, every edit refreshes the counter and passes the text
 * to the listener. Depending on the public flags, it also toggles the error hint and recolors it
 * from one of two checks, whose result is kept in valid.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;
import color.ColorUtils;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.SoftInputUtils;

import cn.galvilio.fitdayspro.silvergear.R;

import listener.TextChangeListener;

public class ICMEditTextInputLayout extends FrameLayout implements TextWatcher {

    public ICMEditText editText;
    public ICMCommonTextView titleView;
    public ICMCommonTextView countView;
    public ICMCommonTextView errorView;
    public ICMCommonTextView rightTextView;

    public TextChangeListener contentListener;
    /**
     * Stays 0 when there are no attributes; becomes -1 when attributes exist but omit index 0, and
     * -1 means the edit field keeps its own style.
     */
    public int inputStyle = 0;
    /**
     * When true, afterTextChanged hides the error view with GONE while the field is empty and
     * shows it otherwise, but only once a content listener is set.
     */
    public boolean errorHintVisible;
    /**
     * 0 means no length filter and no visible counter; any other value is both the filter limit
     * and the divisor shown in the counter.
     */
    public int maxCount;

    public boolean validatePrimary;

    /**
     * Holds the result of the latest check in afterTextChanged; it starts true, and when both
     * check flags are set the second check overwrites the first.
     */
    public boolean valid = true;

    public boolean validateSecondary;

    public ICMEditTextInputLayout(@NonNull Context context) {
        this(context,null);
    }

    public ICMEditTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ICMEditTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        if (attrs!=null){
            // The numbers passed to the getters are positions in the styleable array, not
            // attribute IDs.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMEditTextInputLayout);
            inputStyle = typedArray.getInteger(0, -1);
            maxCount = typedArray.getInt(7, 0);
            typedArray.recycle();
        }
        // Inflated with a null parent, so the root's layout_ attributes are ignored and addView
        // gives it this frame's default layout params.
        View layout = View.inflate(getContext(), R.layout.icm_layout_error_edittext, null);
        titleView = layout.findViewById(R.id.icm_error_edittext_title_tv);
        editText = layout.findViewById(R.id.icm_error_edittext_edt);
        countView = layout.findViewById(R.id.icm_error_edittext_count);
        rightTextView=layout.findViewById(R.id.tv_edittext_right);
        // Without attributes inputStyle is still 0, so style 0 is applied here.
        if (inputStyle != -1) {
            editText.setInputStyle(inputStyle);
        }
        // Runs before errorView is looked up; this is fine because setShowMaxCount touches only
        // editText and countView.
        setShowMaxCount(maxCount);
        editText.setSingleLine();
        errorView = layout.findViewById(R.id.icm_error_edittext_error_hint);
        addView(layout);
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));

    }

    /**
     * For a limit of 20 with 5 characters entered, the counter shows "5/20". Passing 0 only stores
     * the value and leaves any earlier filter, padding and counter visibility as they were.
     */
    public void setShowMaxCount(int maxCount) {
        this.maxCount=maxCount;
        if (maxCount != 0) {
            // Replaces every filter already on the edit field with this single length filter.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});

            // The 35dp end padding leaves room for the counter, and start, top and bottom padding
            // are reset to 0.
            editText.setPaddingRelative(0, 0, DensityUtils.dpToPx(35.0F), 0);
            countView.setText(editText.getText().length()+"/"+maxCount);
            countView.setVisibility(VISIBLE);
        }
    }

    /**
     * afterTextChanged runs only after this registration, so without a listener the counter is
     * never refreshed while typing.
     */
    public void setContentListener(TextChangeListener listener) {
        this.contentListener = listener;
        editText.addTextChangedListener(this);
    }

    public void disableEdit() {
        editText.setEnabled(false);
        editText.setBackground(null);
    }

    /**
     * Null or empty text hides the view with INVISIBLE, so the hint keeps its space in the layout.
     */
    public void setErrorText(String errorText){
        errorView.setText(errorText);
        if (TextUtils.isEmpty(errorText)){
            errorView.setVisibility(INVISIBLE);
        }else {
            errorView.setVisibility(VISIBLE);
        }
    }

    public void setEditHint(String hint){
        editText.setHint(hint);
    }

    public void setPasswordMode(){
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }


    public ICMEditText getEditText(){
        return editText;
    }

    /**
     * Only shows the soft keyboard for the edit field; it returns this so calls can be chained.
     */
    public ICMEditTextInputLayout getFocus(){
        SoftInputUtils.showSoftInput(editText);
        return this;
    }
    public String getEditTextContent(){
        return editText.getEditableText().toString();
    }

    public void setContent(String content){
        editText.setVisibility(VISIBLE);
        editText.setText(content);
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }

    public void setTitle(String title){
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }



    // Removes the edit text's compound drawables and the horizontal padding they needed.
    public void clearEditStyle() {
        editText.clearIcon = null;
        editText.setCompoundDrawablePadding(0);
        // Start and end padding drop to 0 because the drawables are removed, while the top and
        // bottom padding are kept.
        int l = 0;
        int t = editText.getPaddingTop();
        int r = 0;
        int b = editText.getPaddingBottom();
        editText.setPadding(l, t, r, b);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }



        @Override
        public void afterTextChanged (Editable s){
            // Runs even when maxCount is 0, so the counter then reads, for example, "3/0" but
            // keeps whatever visibility it had.
            countView.setText(editText.getText().length()+"/"+maxCount);
            // The error-hint and check steps below are nested here, so they do nothing without a
            // listener.
            if (contentListener != null) {
                contentListener.onTextChanged(s.toString());
                if (errorHintVisible) {
                    errorView.setVisibility(TextUtils.isEmpty(getEditTextContent())?GONE:VISIBLE);
                }

                if (validatePrimary) {
                    // Red is used only for non-empty invalid text, so clearing the field returns
                    // the hint to gray even though valid stays false.
                    valid = AppUtils.isValidPasswordLength(getEditTextContent());
                    if (!valid && !TextUtils.isEmpty(getEditTextContent())) {

                        errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
                    } else {
                        errorView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
                    }
                }

                if (validateSecondary) {
                    // Runs after the length check, so if both flags are set, valid ends up holding
                    // the email result.
                    valid = AppUtils.isValidEmail(getEditTextContent());
                    if (!valid && !TextUtils.isEmpty(getEditTextContent())) {

                        errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
                    } else {
                        errorView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
                    }
                }

            }
        }
    }
