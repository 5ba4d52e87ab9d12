package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.ValriVelConfig;
import scale.model.MacAddress;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

// Forward a worker upload event to all connection listeners
public final class UploadEventTask implements ThreadDispatcher.Callback {

    public final ICWUploadEvent uploadEvent;

    public final RegistryHolder registryHolder;

    public UploadEventTask(RegistryHolder registryHolder, MacAddress macAddress, ICWUploadEvent uploadEvent) {
        this.registryHolder = registryHolder;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public final void execute2() {
        // The payload must be a ValriVelConfig or null; any other type throws ClassCastException
        // before any listener runs.
        ValriVelConfig valriVelConfig = (ValriVelConfig) this.uploadEvent.f;
        ArrayList<ConnectionListener> connectionListeners = ((SdkManager) this.registryHolder).connectionListeners;
        if (connectionListeners == null) {
            return;
        }
        for (ConnectionListener connectionListener : connectionListeners) {
            // onDeviceEvent takes no arguments, so listeners get neither the address nor the
            // payload.
            connectionListener.onDeviceEvent();
        }
    }
}
