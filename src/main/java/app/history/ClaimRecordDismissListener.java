/*
 * Popup dismiss callback that undoes the dimming of the claim-record screen: it sets the window
 * alpha back to 1.0, clears window flag 2 and reapplies the attributes.
 */
package app.history;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;

public final class ClaimRecordDismissListener implements PopupWindow.OnDismissListener {

  public final ICAFClaimRecordActivity activity;

  public ClaimRecordDismissListener(ICAFClaimRecordActivity activity) {
      this.activity = activity;
  }

  /** Restores the window's full opacity when the popup closes. */
  @Override
  public final void onDismiss() {
    Window window = activity.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.alpha = 1.0f;
    window.clearFlags(2);
    // setAttributes must come last, because changing alpha on the fetched LayoutParams alone does
    // not update the window.
    window.setAttributes(attributes);
  }
}
