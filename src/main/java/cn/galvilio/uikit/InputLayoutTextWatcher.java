/*
 * Text watcher that updates the layout's clear button on each change, from onTextChanged.
 */
package cn.galvilio.uikit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 处理 EditText 的文本变化，主要控制清除按钮显示状态。
 */
public final class InputLayoutTextWatcher implements TextWatcher {
    public final ICMInputLayout layout;

    public InputLayoutTextWatcher(ICMInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Styles 6 and 7 keep the button visible even with empty text; other styles show it only
        // for non-empty text, e.g. deleting the last character hides it.
        if (layout.style == 6 || layout.style == 7 ||
            !TextUtils.isEmpty(s)) {
                layout.clearView.setVisibility(View.VISIBLE);
        } else {
            layout.clearView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
