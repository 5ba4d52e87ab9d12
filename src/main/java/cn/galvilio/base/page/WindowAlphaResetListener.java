/*
 * Popup dismiss listener whose action is chosen by type. Type 0 resets the loading counter of an
 * ICAFBaseFragment, and type 1 restores the window of an ICAFScaleDataClaimUnsignedFragment's
 * activity. Any other value restores the window of an ICAFWeightHistoryRecordActivity.
 */
package cn.galvilio.base.page;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;

public final class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    public final int type;
    /**
     * Must be an instance of the class the type selects, or the casts in onDismiss throw
     * ClassCastException.
     */
    public final Object target;

    public WindowAlphaResetListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (type) {
            case 0: {
                ICAFBaseFragment baseFragment = (ICAFBaseFragment) target;
                // Only a positive count is reset; zero or negative values are left as they are.
                if (baseFragment.loadingCount > 0) {
                    baseFragment.loadingCount = 0;
                }
                break;
            }
            case 1: {
                Fragment fragment = (ICAFScaleDataClaimUnsignedFragment) target;
                Window window = fragment.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Full opacity plus clearing FLAG_DIM_BEHIND returns the window to an undimmed
                // state, and setAttributes applies the changed alpha.
                attributes.alpha = 1.0F;
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(attributes);
                break;
            }
            // Every type other than 0 or 1 lands here, so the target must then be the history
            // activity.
            default: {
                Activity activity = (ICAFWeightHistoryRecordActivity) target;
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = 1.0F;
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(attributes);
                break;
            }
        }
    }
}
