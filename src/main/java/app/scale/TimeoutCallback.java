/*
 * Timer listener that BodyCompositionDevice starts after publishing a frame; on tick it stops that
 * timer and disconnects the device.
 */
package app.scale;

import app.device.RepeatTimer;

public final class TimeoutCallback implements RepeatTimer.TickListener
{
    public final BodyCompositionDevice device;

    public TimeoutCallback(BodyCompositionDevice deviceArg) {
        this.device = deviceArg;
    }

    @Override
    public final void onTick()
    {
        BodyCompositionDevice d = this.device;
        d.timer.stop();
        d.stopAndDisconnect();
    }
}
