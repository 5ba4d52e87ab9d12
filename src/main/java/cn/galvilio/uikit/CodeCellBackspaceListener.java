/*
 * Key listener attached to one cell of an ICMCodeInputView that makes Delete clear the cell, or
 * move focus back to the previous cell in inputView.editTexts when the cell is already empty.
 */
package cn.galvilio.uikit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

// 处理回删事件
public final class CodeCellBackspaceListener implements View.OnKeyListener {
    public final ICMCodeInputView inputView;
    public final int index;
    public final EditText editText;

    public CodeCellBackspaceListener(int index, EditText editText, ICMCodeInputView inputView) {
        this.inputView = inputView;
        this.index = index;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ICMCodeInputView ctx = inputView;
        ctx.getClass();
        // Reacts to every delete event that is not a key-up, so repeated down events from a held
        // key keep acting.
        if (event.getAction() != KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
            // The first cell (index 0) has no predecessor, so Delete there is left entirely to the
            // default handling.
            if (index >= 1) {
                // 当前框为空时跳回上一个格子；否则清空当前框
                if (TextUtils.isEmpty(editText.getText())) {
                    inputView.editTexts.get(index - 1).requestFocus();
                    editText.setText("");
                } else {
                    editText.setText("");
                }
            }
        }
        // Returning false lets the EditText still process the key itself.
        return false;
    }
}
