/*
 * Drives the loading popup's text: a CountDownTimer ticking every 500 ms for timeoutMs writes the
 * next of four strings into LoadingDialog.loadingText, and closes LoadingDialog.popupWindow when
 * time runs out.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import cn.galvilio.fitdayspro.silvergear.R;

public final class LoadingTextTimer extends CountDownTimer {
    public final Activity activity;

    public LoadingTextTimer(long timeoutMs, FragmentActivity fragmentActivity) {
        super(timeoutMs, 500);
        this.activity = fragmentActivity;
    }

    // Cycles through the four loading texts on every tick
    @Override
    public final void onTick(long millisUntilFinished) {
        // Index mod 4 picks the string: indices 1, 2, 3, 4, 5 show loading1, loading2, loading3,
        // loading4, loading1. loadingText must be set before the first tick.
        LoadingDialog.loadingIndex = LoadingDialog.loadingIndex + 1;
        if (LoadingDialog.loadingIndex % 4 == 1) {
            LoadingDialog.loadingText.setText(this.activity.getResources().getString(R.string.loading1));
        } else if (LoadingDialog.loadingIndex % 4 == 2) {
            LoadingDialog.loadingText.setText(this.activity.getResources().getString(R.string.loading2));
        } else if (LoadingDialog.loadingIndex % 4 == 3) {
            LoadingDialog.loadingText.setText(this.activity.getResources().getString(R.string.loading3));
        } else if (LoadingDialog.loadingIndex % 4 == 0) {
            LoadingDialog.loadingText.setText(this.activity.getResources().getString(R.string.loading4));
        }
    }

    @Override
    public final void onFinish() {
        // Timeout path: closes the popup even when no dismiss call came.
        LoadingDialog.popupWindow.dismiss();
    }
}
