/*
 * Keeps a registry holder for the dispatcher; running it dereferences the holder, so a null holder
 * raises NullPointerException and nothing else happens.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;
import scale.model.UserInfo;

// Only checks that the registry holder is set
public final class GroupTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public GroupTask(RegistryHolder registryHolder, MacAddress macAddress, UserInfo userInfo) {
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        this.registryHolder.getClass();
    }
}
