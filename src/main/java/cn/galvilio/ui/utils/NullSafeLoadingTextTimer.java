/*
 * A countdown that cycles the shared LoadingDialog text through four loading strings every 500 ms
 * and dismisses the shared popup when time runs out; ticks do nothing while no text view is set.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import cn.galvilio.fitdayspro.silvergear.R;

public final class NullSafeLoadingTextTimer extends CountDownTimer {

    public final Activity activity;

    public NullSafeLoadingTextTimer(long millisInFuture, FragmentActivity activity) {
        super(millisInFuture, 500L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        LoadingDialog.popupWindow.dismiss();
    }

    @Override
    public final void onTick(long l) {
        if (LoadingDialog.loadingText == null) {
            return;
        }
        // Pre-increments the shared index, so successive ticks give 1, 2, 3, 0 and show loading1
        // to loading4 in turn; for example index 6 becomes 7, and 7 % 4 = 3 shows loading3.
        int id = ++LoadingDialog.loadingIndex % 4;
        Context context = this.activity;
        if (id == 1) {
            LoadingDialog.loadingText.setText(context.getResources().getString(R.string.loading1));
        } else if (id == 2) {
            LoadingDialog.loadingText.setText(context.getResources().getString(R.string.loading2));
        } else if (id == 3) {
            LoadingDialog.loadingText.setText(context.getResources().getString(R.string.loading3));
        } else if (id == 0) {
            LoadingDialog.loadingText.setText(context.getResources().getString(R.string.loading4));
        }
    }
}
