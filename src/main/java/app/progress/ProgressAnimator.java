/*
 * Animates a cycle progress bar toward a target value, sleeping 10 ms between redraws, so a full
 * run takes at least about one second. postInvalidate lets redraws be requested from whatever
 * thread runs this runnable.
 */
package app.progress;

import android.os.SystemClock;

import cn.galvilio.uikit.skip.ICMCycleProgressBar;

public final class ProgressAnimator implements Runnable {
    public final ICMCycleProgressBar progressBar;
    public final float target;

    public ProgressAnimator(ICMCycleProgressBar progressBar, float target) {
        this.progressBar = progressBar;
        this.target = target;
    }

    @Override
    public void run() {
        ICMCycleProgressBar bar = this.progressBar;
        float start = bar.progress;
        float diff = this.target - start;

        // Moves towards the target in 100 steps while the bar keeps animating
        for (int i = 1; i <= 100 && bar.animating; i++) {
            // For example, going from 20 to 80, step 50 sets 20 + 60 × 0.5 = 50.
            float ratio = (float) i / 100;
            bar.progress = start + diff * ratio;
            bar.postInvalidate();
            SystemClock.sleep(10L);
        }
    }
}
