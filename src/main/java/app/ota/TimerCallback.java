/*
 * Tick handler for the OtaUpgrader timer: it stops and clears the owner's timer, then stops and
 * disconnects the upgrade.
 */
package app.ota;

import app.device.RepeatTimer;

public final class TimerCallback implements RepeatTimer.TickListener {
    public final OtaUpgrader owner;

    public TimerCallback(OtaUpgrader owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick() {
        OtaUpgrader tgt = this.owner;
        RepeatTimer timer = tgt.timer;
        if (timer != null) {
            timer.stop();
            tgt.timer = null;
        }
        tgt.stopAndDisconnect();
    }
}
