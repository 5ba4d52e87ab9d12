/*
 * Deferred task built by UploadEventHandler for map type 5; when ThreadDispatcher runs it, it
 * reads connectionListeners from the listener holder cast to SdkManager.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

/**
 * Tells each connection listener of an upgrade status change (device, status, percent). A null
 * list notifies nobody.
 */
public final class UpgradeStatusCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;
    public final MacAddress device;
    public final ICUpgradeStatus status;
    /**
     * percent is a primitive, so the handler's Integer from the "percent" key is unboxed at
     * construction and must not be null.
     */
    public final int percent;

    public UpgradeStatusCallback(RegistryHolder listener, MacAddress device, ICUpgradeStatus status, int percent) {
        this.listener = listener;
        this.device = device;
        this.status = status;
        this.percent = percent;
    }

    @Override
    public void execute2() {
        // Listeners are called in list order with the same three values; the cast throws
        // ClassCastException if the holder is not an SdkManager.
        ArrayList listeners = ((SdkManager) this.listener).connectionListeners;
        if (listeners != null) {
            for (ConnectionListener connectionListener : (ArrayList<ConnectionListener>) listeners) {
                connectionListener.onUpgradeStatusChanged(this.device, this.status, this.percent);
            }
        }
    }
}
