/*
 * Handles the location guide's negative button. When a callback is set, it closes the hint
 * listener's dialog, requests again at the previous index and then closes this guide.
 */
package cn.galvilio.ui.utils.permission;

import android.view.View;

import androidx.annotation.NonNull;

public final class NegativeClickListener implements View.OnClickListener {
    @NonNull
    public final LocationGuideDialog dialog;

    public NegativeClickListener(@NonNull LocationGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View v) {
        LocationGuideDialog.Callback cb = dialog.callback;
        if (cb != null) {
            LocationHintListener listener = (LocationHintListener) cb;
            PermissionRequester requester = listener.owner;
            listener.dialog.dismiss();
            // The index is shifted back by one, so a hint at index 3 calls requestAt(2).
            requester.requestAt(listener.index - 1);
            dialog.dismiss();
        }
    }
}
