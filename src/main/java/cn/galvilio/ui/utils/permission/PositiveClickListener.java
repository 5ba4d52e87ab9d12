/*
 * Handles the location guide's positive button. When a callback is set, it closes the hint dialog,
 * opens system permission settings through XXPermissions, requests again at the previous index and
 * then closes the guide.
 */
package cn.galvilio.ui.utils.permission;

import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.permissions.XXPermissions;

public final class PositiveClickListener implements View.OnClickListener {
    @NonNull
    public final LocationGuideDialog dialog;

    public PositiveClickListener(@NonNull LocationGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View v) {
        LocationGuideDialog.Callback cb = dialog.callback;
        if (cb != null) {
            LocationHintListener listener = (LocationHintListener) cb;
            PermissionRequester requester = listener.owner;
            listener.dialog.dismiss();
            // open the system permission settings page
            XXPermissions.startPermissionActivity(requester.activity);
            // This runs straight after launching settings, not when the user returns from them;
            // index 1 gives requestAt(0).
            requester.requestAt(listener.index - 1);
            dialog.dismiss();
        }
    }
}
