/*
 * Timer tick that completes an upload for a WeightDataHandler. It stops and clears the timeout
 * timer, marks the handler uploaded, publishes the held weight data as an upload-data event, and
 * then gives the handler fresh center data.
 */
package app.scale;

import app.data.WeightCenterData;
import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

public final class ScaleUploadStartCallback implements RepeatTimer.TickListener {

    public final WeightDataHandler owner;
    public final WeightData data;

    public ScaleUploadStartCallback(WeightDataHandler owner, WeightData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onTick() {
        WeightDataHandler d = this.owner;
        // The null check skips the stop call when the timer has already been cleared.
        if (d.timeoutTimer != null) {
            d.timeoutTimer.stop();
            d.timeoutTimer = null;
        }
        d.uploaded = true;
        d.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.data);
        // The center data is reset after publishing, so the published data is the instance
        // captured at construction.
        d.centerData = new WeightCenterData();
    }
}
