/*
 * Long-click handler that reads the first item of the system clipboard and passes its text to
 * ICMCodeInputView.setCode.
 */
package cn.galvilio.uikit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

// 处理长按粘贴
public final class CodePasteListener implements View.OnLongClickListener {
    public final ICMCodeInputView inputView;

    public CodePasteListener(ICMCodeInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) inputView.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns true on every path, so the long press counts as consumed even when nothing is
        // pasted.
        if (clipboard == null)
            return true;

        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);
            // Clips whose first item has no text are skipped.
            if (item != null && item.getText() != null) {
                inputView.setCode(item.getText().toString());
            }
        }
        return true;
    }
}
