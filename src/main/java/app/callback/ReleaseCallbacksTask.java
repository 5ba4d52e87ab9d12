/*
 * When the dispatcher runs it, calls onScanStart on each ConnectionListener the SdkManager holds,
 * in list order.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICConfigWifiState;
import scale.model.MacAddress;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

// Calls onScanStart on every registered connection listener
public final class ReleaseCallbacksTask implements ThreadDispatcher.Callback {
    public final RegistryHolder registryHolder;

    public ReleaseCallbacksTask(RegistryHolder registryHolder, MacAddress macAddress, ICConfigWifiState configWifiState) {
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        // The holder must be a non-null SdkManager or the cast or field read throws; a null list
        // means no callback.
        ArrayList<ConnectionListener> connectionListeners = ((SdkManager) this.registryHolder).connectionListeners;
        if (connectionListeners == null) {
            return;
        }
        for (ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onScanStart();
        }
    }
}
