/*
 * Undoes the screen dimming when the claim activity's popup closes, by resetting the host window's
 * alpha to fully opaque and clearing window flag 2.
 */
package app.height.claim;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;

public final class ClaimDismissListener implements PopupWindow.OnDismissListener {
    public final ICAFHeightDataClaimActivity activity;

    public ClaimDismissListener(ICAFHeightDataClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Window window = this.activity.getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0f;
        window.clearFlags(2);
        // The changed alpha only takes effect once the attributes are written back to the window
        // here.
        window.setAttributes(attributes);
    }
}
