/*
 * Deferred call, queued by UploadEventHandler for map types 4 and 7, that passes the device and
 * its int value to the SdkManager's notifyConnection when run.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;

public final class DeviceBatteryCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;

    public final MacAddress device;
    public final int value;

    public DeviceBatteryCallback(RegistryHolder listener, MacAddress device, int value) {
        this.listener = listener;
        this.device = device;
        this.value = value;
    }

    /**
     * The holder is cast to SdkManager only when this runs, so any other RegistryHolder throws
     * ClassCastException here.
     */
    @Override
    public void execute2() {
        ((SdkManager) listener).notifyConnection(this.device, this.value);
    }
}
