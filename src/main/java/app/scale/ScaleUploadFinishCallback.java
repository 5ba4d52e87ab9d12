/*
 * Timer tick that completes an upload for a BroadcastScaleDataHandler. It stops and clears the
 * handler's timer, marks the handler finished, publishes the held weight data as an upload-data
 * event, and then resets the dual record.
 */
package app.scale;

import app.data.WeightCenterData;
import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

public final class ScaleUploadFinishCallback implements RepeatTimer.TickListener {

    public final BroadcastScaleDataHandler owner;
    public final WeightData data;

    public ScaleUploadFinishCallback(BroadcastScaleDataHandler owner, WeightData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onTick() {
        BroadcastScaleDataHandler d = this.owner;
        // The null check skips the stop call when the timer has already been cleared.
        if (d.timer != null) {
            d.timer.stop();
            d.timer = null;
        }
        d.finished = true;
        d.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.data);
        // The dual record is reset after publishing, so the published data is the instance
        // captured at construction.
        d.dualRecord = new WeightCenterData();
    }
}
