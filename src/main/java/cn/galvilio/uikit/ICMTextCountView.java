/*
 * Wraps an inflated layout that holds an edit field and a count label, and acts as a TextWatcher
 * whose afterTextChanged updates the label. Each change shows the length as n/500 and passes the
 * text to textChangeListener when one is set. When maxLength is positive, the label turns red once
 * the length reaches it and gray below it.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;

import listener.TextChangeListener;

public class ICMTextCountView extends FrameLayout implements TextWatcher {
    public ICMEditText editText;
    public ICMCommonTextView countView;
    public TextChangeListener textChangeListener;
    // 小于0表示不显示告警颜色，大于0则表示达到该值显示告警颜色
    public int maxLength = -1;

    public ICMTextCountView(@NonNull Context context) {
        this(context, null);
    }

    public ICMTextCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMTextCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        View root = LayoutInflater.from(context).inflate(R.layout.icm_widget_count_textview, this, true);
        editText = root.findViewById(R.id.edit_text);
        countView = root.findViewById(R.id.tv_count);
        editText.setEdTextGravity(Gravity.TOP);
        editText.setBackground(null);
    }

    /**
     * Trimmed, so leading and trailing spaces are not returned.
     */
    public String getEdtContent() {
        return editText.getEditableText().toString().trim();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The count uses the untrimmed text, so it can differ from the length of getEdtContent.
        String str = s.toString();
        countView.setText(str.length() + "/500");
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(str);
        }
        // With maxLength 100, a length of 100 or more is red and 99 is gray; at 0 or less the
        // color is never set here.
        if (maxLength > 0) {
            if (str.length() >= maxLength) {
                countView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
            } else {
                countView.setTextColor(ColorUtils.getColor(R.color.icm_gray_c2c2));
            }
        }
    }

}
