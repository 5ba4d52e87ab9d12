/*
 * Runs as a timer tick listener that reports the device's accumulated history count and resets it,
 * ending the timer that invoked it.
 */
package app.valrivel;

import app.device.RepeatTimer;

import java.util.HashMap;

// Sends command 8 with the pending count, then stops and releases the timer.
public final class SessionCloseCallback implements RepeatTimer.TickListener {

    public final ValriVelBleDevice session;

    public SessionCloseCallback(ValriVelBleDevice device) {
        session = device;
    }

    @Override
    public final void onTick() {
        ValriVelBleDevice owner = session;

        int count = owner.historyCount;
        HashMap<String, Object> params = new HashMap<>();
        params.put("param", count);
        // The map carries the count under the key "param".
        owner.sendCommand(params, 8);

        owner.historyCount = 0;
        // Stop runs before nulling, because this field is the only reference used here to reach
        // the timer.
        owner.historyTimer.stop();
        owner.historyTimer = null;
    }
}
