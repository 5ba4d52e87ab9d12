/*
 * Text watcher that keeps one code cell to a single character and moves focus to the next cell
 * after input; it relies on FocusHighlightListener to re-register it when a cell gains focus.
 */
package cn.galvilio.uikit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 处理单格输入及自动跳转
public final class CodeDigitWatcher implements TextWatcher {
    public final ICMCodeInputView inputView;
    public final EditText editText;
    public final int index;

    public CodeDigitWatcher(int index, EditText editText, ICMCodeInputView inputView) {
        this.inputView = inputView;
        this.editText  = editText;
        this.index     = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied cell (length 0) is ignored, so deletions never move focus from here.
        if (s.length() >= 1) {
            ICMCodeInputView ctx = inputView;
            // Detached first so that the setText below does not re-enter this method.
            editText.removeTextChangedListener(this);
            // Keeps only the newest character, e.g. typing 7 into a cell holding 3 gives "37",
            // which becomes "7".
            editText.setText("" + s.charAt(s.length() - 1));
            ctx.getClass();
            // Cells before the last hand focus onward without re-attaching this watcher; the last
            // cell has no successor, so it keeps focus and re-attaches at once.
            if (index < inputView.codeLength - 1) {
                inputView.editTexts.get(index + 1).requestFocus();
            } else {
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
            }
        }
    }
}
