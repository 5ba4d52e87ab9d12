/*
 * Keeps a registry holder for the dispatcher; running it only dereferences the holder, so a null
 * holder raises NullPointerException.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;

// Only checks that the registry holder is set
public final class NoOpTask implements ThreadDispatcher.Callback {
    public final RegistryHolder registryHolder;

    public NoOpTask(RegistryHolder registryHolder, MacAddress macAddress, int code) {
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        this.registryHolder.getClass();
    }
}
