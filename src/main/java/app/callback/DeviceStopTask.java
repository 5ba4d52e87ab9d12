/*
 * Keeps the DeviceManager for the dispatcher and, when run, dereferences its listener field, so a
 * null manager or null listener raises NullPointerException; no listener is called.
 */
package app.callback;

import app.device.ThreadDispatcher;
import scale.model.MacAddress;

// Only checks that the device manager's listener is set
public final class DeviceStopTask implements ThreadDispatcher.Callback {

    public final DeviceManager deviceManager;

    public DeviceStopTask(DeviceManager deviceManager, MacAddress macAddress, int code) {
        this.deviceManager = deviceManager;
    }

    @Override
    public final void execute2() {
        this.deviceManager.listener.getClass();
    }
}
