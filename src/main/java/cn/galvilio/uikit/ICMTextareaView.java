/*
 * Combines a title, a multi-line edit field and a counter from an inflated layout built in
 * initViews. A watcher on the edit field shows the length as n/500 after each change, red from 500
 * characters up and gray below. setEnabled passes the enabled state on to all three child views.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.widget.ICWidget;

public class ICMTextareaView extends ICWidget {
    public ICMCommonTextView counterView;
    public EditText contentEdit;
    public ICMCommonTextView titleView;


    public ICMTextareaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        // The child fields stay null until this runs, so getContentMsg, setContentMsg and
        // setEnabled depend on it having been called.
        inflate(getContext(), R.layout.icm_view_textarea, this);
        titleView = findViewById(R.id.tv_title);
        contentEdit = findViewById(R.id.et_content);
        counterView = findViewById(R.id.tv_counter);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                final int textLength = s.length();
                counterView.setText(textLength + "/500");
                if (textLength >= 500) {
                    counterView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
                } else {
                    counterView.setTextColor(ColorUtils.getColor(R.color.icm_gray_c2c2));
                }
                counterView.setText(textLength + "/500");
            }
        });
    }

    /**
     * Returns the text untrimmed.
     */
    public String getContentMsg() {
        return contentEdit.getEditableText().toString();
    }

    /**
     * Setting the text fires the watcher, so the counter updates to the new length.
     */
    public void setContentMsg(String msg) {
        contentEdit.setText(msg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        counterView.setEnabled(enabled);
        contentEdit.setEnabled(enabled);
    }
}
