/*
 * Shows the shared LoadingDialog popup centered over the activity's decor view once layout has
 * run, then unregisters itself.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

public final class ShowPopupOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;

    public ShowPopupOnLayout(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        LoadingDialog.popupWindow.showAtLocation(activity.getWindow().
                getDecorView(), Gravity.CENTER, 0, 0);
        // Global layout fires on every layout pass, so removing this listener after the first call
        // keeps the popup from being shown again.
        View view = this.activity.getWindow().getDecorView();
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);
    }
}
