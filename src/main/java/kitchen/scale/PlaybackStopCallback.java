/*
 * On each timer tick, stops and clears the owner device's timeout timer if one is set. It then
 * sends user info and flags the owner as needing a time sync, writing the owner's shared fields
 * directly.
 */
package kitchen.scale;

import app.device.RepeatTimer;

public final class PlaybackStopCallback implements RepeatTimer.TickListener {
    public final KitchenScaleGeneralDevice owner;

    public PlaybackStopCallback(KitchenScaleGeneralDevice kitchenScaleGeneralDevice) {
        this.owner = kitchenScaleGeneralDevice;
    }

    @Override // app.device.RepeatTimer.TickListener
    public final void onTick() {
        // Clearing the field after stopping makes later ticks skip this block instead of stopping
        // the timer again.
        if (this.owner.timeoutTimer != null) {
            this.owner.timeoutTimer.stop();
            this.owner.timeoutTimer = null;
        }
        this.owner.sendUserInfo();
        this.owner.needTimeSync = true;
    }
}
