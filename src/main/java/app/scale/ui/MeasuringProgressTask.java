/*
 * Runs on each timer tick, raising the measuring progress bar by 5 per tick, and stops the
 * activity's timers once the count passes 18.
 */
package app.scale.ui;

import cn.galvilio.ui.device.measure.ICAFScaleEleMeasuringActivity;

import java.util.TimerTask;

/**
 * Timer task that drives the measuring progress animation in
 * {@link ICAFScaleEleMeasuringActivity}.
 */
public final class MeasuringProgressTask extends TimerTask {
    public final ICAFScaleEleMeasuringActivity activity;

    public MeasuringProgressTask(ICAFScaleEleMeasuringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickCount++;
        activity.valueLayout.setPbProgress(activity.tickCount * 5);
        // From a count of 18, the next tick sets progress to 95 and then cancels.
        if (activity.tickCount > 18) {
            activity.cancelTimers();
        }
    }
}
