/*
 * Cancels the shared LoadingDialog countdown timer if one is set, then dismisses the shared
 * LoadingDialog popup window.
 */
package cn.galvilio.ui.utils;

import android.os.CountDownTimer;

public final class DismissDialogTask implements Runnable {

    public DismissDialogTask() {
    }

    @Override
    public final void run() {
        CountDownTimer timer = LoadingDialog.timer;
        if (timer != null) {
            timer.cancel();
        }
        LoadingDialog.popupWindow.dismiss();
    }
}
