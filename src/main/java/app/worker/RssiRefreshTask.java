/*
 * On each timer tick, asks for an RSSI reading, but only while the owning worker's connected flag
 * is true.
 */
package app.worker;

import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;

import app.device.RepeatTimer;

public final class RssiRefreshTask implements RepeatTimer.TickListener {
    public final BaseBleWorker owner;
    public RssiRefreshTask(BaseBleWorker owner) { this.owner = owner; }
    @Override public final void onTick() {
        BaseBleWorker w = owner;
        if (w.connected) {
            w.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadRSSI, null);
        }
    }
}
