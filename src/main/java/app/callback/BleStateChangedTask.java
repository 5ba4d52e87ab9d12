/*
 * Runs on the dispatcher to tell each registered ConnectionListener the manager's current
 * Bluetooth state; BleEventHandler queues it after each state change.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

// Notify connection listeners that the Bluetooth state changed
public final class BleStateChangedTask implements ThreadDispatcher.Callback {

    public final RegistryHolder registryHolder;

    public final DeviceManager deviceManager;

    public BleStateChangedTask(DeviceManager deviceManager, RegistryHolder registryHolder) {
        this.deviceManager = deviceManager;
        this.registryHolder = registryHolder;
    }

    @Override
    public final void execute2() {
        // A null holder ends the task quietly; any other holder must be an SdkManager or the cast
        // below throws.
        if (this.registryHolder == null) {
            return;
        }
        // Read at run time, not when the task was queued, so the value may be newer than the
        // change that queued it.
        ICBleState bleState = this.deviceManager.bleState;
        ArrayList<ConnectionListener> connectionListeners = ((SdkManager) this.registryHolder).connectionListeners;
        if (connectionListeners == null) {
            return;
        }
        for (ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onBleStateChanged(bleState);
        }
    }
}
