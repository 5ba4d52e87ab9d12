/*
 * Behaves like ConnectTask: the stored address and code go to SdkManager.notifyConnection, and a
 * null or non-SdkManager holder makes the call throw.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;

// Report a device connection code to the SDK manager
public final class DisconnectTask implements ThreadDispatcher.Callback {

    /**
     * Forwarded as is; notifyConnection decides what the value means.
     */
    public final int code;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public DisconnectTask(RegistryHolder registryHolder, MacAddress macAddress, int code, int reserved) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.code = code;
    }

    @Override
    public final void execute2() {
        ((SdkManager) this.registryHolder).notifyConnection(this.macAddress, this.code);
    }
}
