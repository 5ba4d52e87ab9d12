/*
 * Holds a registry holder, an Integer and a payload for the dispatcher; running it unboxes the
 * Integer and dereferences the holder, so either being null raises NullPointerException, and no
 * listener is called.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;

public final class IntValueTask implements ThreadDispatcher.Callback {

    public final Integer value;

    public final RegistryHolder registryHolder;

    public final Object payload;

    public IntValueTask(RegistryHolder registryHolder, MacAddress macAddress, Integer value, Object payload) {
        this.registryHolder = registryHolder;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final void execute2() {
        this.value.intValue();
        this.registryHolder.getClass();
    }
}
