/*
 * Deferred call that runs notifyInitFinish(false) on the listener holder, which must be an
 * SdkManager or the cast throws ClassCastException.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.sdk.callback.SdkManager;

public final class ListenerDisabler implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;

    public ListenerDisabler(RegistryHolder listener) {
        this.listener = listener;
    }

    @Override
    public void execute2() {
        ((SdkManager) this.listener).notifyInitFinish(false);
    }
}
