package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import java.util.ArrayList;
import scale.model.MacAddress;
import scale.sdk.callback.ConnectionListener;
import scale.sdk.callback.SdkManager;

/**
 * Tells each connection listener of an upgrade status change. Listeners get no arguments, and a
 * null list notifies nobody.
 */
public final class UpgradeStatusCallback implements ThreadDispatcher.Callback {
    public final RegistryHolder listener;

    public UpgradeStatusCallback(RegistryHolder listener, MacAddress device, ICUpgradeStatus status, int percent) {
        this.listener = listener;
    }

    @Override
    public void execute2() {
        ArrayList listeners = ((SdkManager) this.listener).connectionListeners;
        if (listeners != null) {
            for (ConnectionListener connectionListener : (ArrayList<ConnectionListener>) listeners) {
                connectionListener.onUpgradeStatusChanged();
            }
        }
    }
}
