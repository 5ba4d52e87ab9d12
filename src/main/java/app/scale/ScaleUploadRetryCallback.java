/*
 * Timer tick for a BroadcastScaleSession. It stops and clears the session timer, sets the
 * impedance-pending flag and publishes the held weight data as an upload-data event. No record is
 * replaced here.
 */
package app.scale;

import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

public final class ScaleUploadRetryCallback implements RepeatTimer.TickListener {

    public final BroadcastScaleSession owner;
    public final WeightData data;

    public ScaleUploadRetryCallback(BroadcastScaleSession owner, WeightData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onTick() {
        BroadcastScaleSession s = this.owner;
        // The null check skips the stop call when the timer has already been cleared.
        if (s.timer != null) {
            s.timer.stop();
            s.timer = null;
        }
        s.impedancePending = true;
        s.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.data);
    }
}
