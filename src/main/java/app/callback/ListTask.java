/*
 * Keeps a registry holder and a list for the dispatcher; running it only dereferences the holder,
 * so a null holder raises NullPointerException, while a null list causes no error.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;

import java.util.List;

// Only checks that the registry holder is set
public final class ListTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public final List list;

    public ListTask(RegistryHolder registryHolder, MacAddress macAddress, List list) {
        this.registryHolder = registryHolder;
        this.list = list;
    }

    @Override
    public final void execute2() {
        this.registryHolder.getClass();
    }
}
