/*
 * Holds a registry holder for the dispatcher; running it dereferences the holder, so a null holder
 * raises NullPointerException and no listener is told anything.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import scale.model.MacAddress;

// Only checks that the registry holder is set
public final class ConnectedStateFallbackTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public ConnectedStateFallbackTask(RegistryHolder registryHolder, MacAddress macAddress, int code) {
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        ICDeviceConnectState connectState = ICDeviceConnectState.ICDeviceConnectStateConnected;
        // getClass is called only for its null dereference; its result is discarded.
        this.registryHolder.getClass();
    }
}
