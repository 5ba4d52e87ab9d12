/*
 * Queued by BleEventHandler on the first Bluetooth state change after init, it reports a finished
 * initialisation to the SdkManager.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.sdk.callback.SdkManager;

// Signal that the SDK has finished initializing
public final class InitSdkFlagTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public InitSdkFlagTask(RegistryHolder registryHolder) {
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        RegistryHolder registryHolder = this.registryHolder;
        // A null holder skips the notice; otherwise it must be an SdkManager.
        if (registryHolder == null) {
            return;
        }
        ((SdkManager) registryHolder).notifyInitFinish(true);
    }
}
