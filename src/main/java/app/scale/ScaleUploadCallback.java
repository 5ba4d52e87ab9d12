/*
 * Timer tick that completes an upload for a ScaleDataHandler. It stops and clears the handler's
 * timeout timer, marks the handler finished, publishes the held weight data as an upload-data
 * event, and then gives the handler a fresh pending record.
 */
package app.scale;

import app.data.WeightCenterData;
import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

public final class ScaleUploadCallback implements RepeatTimer.TickListener {

    public final ScaleDataHandler owner;
    public final WeightData data;

    public ScaleUploadCallback(ScaleDataHandler owner, WeightData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onTick() {
        ScaleDataHandler d = this.owner;
        // The null check skips the stop call when the timer has already been cleared.
        if (d.timeoutTimer != null) {
            d.timeoutTimer.stop();
            d.timeoutTimer = null;
        }
        d.finished = true;
        d.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.data);
        // The record is replaced only after publishing, and the published data is the instance
        // captured at construction.
        d.pendingRecord = new WeightCenterData();
    }
}
