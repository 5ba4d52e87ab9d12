package app.worker;

import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;

import app.device.RepeatTimer;

/**
 * Requests an RSSI reading on each tick while the worker is connected.
 */
public final class RssiPollTask implements RepeatTimer.TickListener {
    public final BaseBleWorker owner;

    public RssiPollTask(BaseBleWorker owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick() {
        BaseBleWorker w = owner;
        if (w.connected) {
            w.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadRSSI, null);
        }
    }
}
