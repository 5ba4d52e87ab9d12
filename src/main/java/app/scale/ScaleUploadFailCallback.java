/*
 * Timer tick for a GattScaleSession. It stops and clears the stable timer, sets the stable-pending
 * flag and publishes the held weight data as an upload-data event. Unlike the handler callbacks,
 * it does not replace any record.
 */
package app.scale;

import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

public final class ScaleUploadFailCallback implements RepeatTimer.TickListener {

    public final GattScaleSession owner;
    public final WeightData data;

    public ScaleUploadFailCallback(GattScaleSession owner, WeightData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onTick() {
        GattScaleSession s = this.owner;
        // The null check skips the stop call when the timer has already been cleared.
        if (s.stableTimer != null) {
            s.stableTimer.stop();
            s.stableTimer = null;
        }
        s.stablePending = true;
        s.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.data);
    }
}
