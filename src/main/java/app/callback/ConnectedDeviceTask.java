/*
 * When run by the dispatcher, tells each registered ConnectionListener, in list order, that the
 * stored address is now connected.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import scale.model.MacAddress;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

// Report the connected state of a device to all connection listeners
public final class ConnectedDeviceTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    public ConnectedDeviceTask(RegistryHolder registryHolder, MacAddress macAddress) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
    }

    @Override
    public final void execute2() {
        // The state is fixed to connected; DisconnectedDeviceTask runs the same loop with the
        // disconnected state.
        ICDeviceConnectState connectState = ICDeviceConnectState.ICDeviceConnectStateConnected;
        ArrayList<ConnectionListener> connectionListeners = ((SdkManager) this.registryHolder).connectionListeners;
        // Unlike BleStateChangedTask there is no null check on the holder, so a null or
        // non-SdkManager holder throws; a null listener list only skips the callbacks.
        if (connectionListeners == null) {
            return;
        }
        for (ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onDeviceConnectStateChanged(this.macAddress, connectState);
        }
    }
}
