package app.callback;

import android.util.Log;

import app.device.ThreadDispatcher;
import scale.model.ScanDeviceInfo;
import scale.sdk.callback.DiscoveryListener;
import scale.sdk.callback.SdkManager;
import app.scan.ScanListener;

import java.util.ArrayList;
import java.util.Iterator;

// Deliver a scan result (device found) to the discovery listeners, once per address
public final class ScanResultTask implements ThreadDispatcher.Callback {

    public final ScanListener scanListener;

    public final ScanDeviceInfo scanDeviceInfo;

    public ScanResultTask(ScanListener scanListener, ScanDeviceInfo scanDeviceInfo) {
        this.scanListener = scanListener;
        this.scanDeviceInfo = scanDeviceInfo;
    }

    @Override
    public final void execute2() {
        if (this.scanListener == null) {
            return;
        }
        ScanDeviceInfo scanDeviceInfo = this.scanDeviceInfo;
        // The scan listener must be an SdkManager, since its result set and listener list are read
        // directly.
        SdkManager sdkManager = (SdkManager) this.scanListener;
        // One callback per address: once an address is in scanResults, later results for it are
        // dropped.
        if (sdkManager.scanResults.contains(scanDeviceInfo.macAddr)) {
            return;
        }
        Log.e("ICAFSDKManager", "onScanResult " + scanDeviceInfo.toString());
        // The address is recorded before the listener check, so a result seen while discoveryListeners
        // is null is never delivered later for that address.
        sdkManager.scanResults.add(scanDeviceInfo.macAddr);
        ArrayList<DiscoveryListener> bodyListeners = sdkManager.discoveryListeners;
        if (bodyListeners == null) {
            return;
        }
        Iterator<DiscoveryListener> it = bodyListeners.iterator();
        while (it.hasNext()) {
            it.next().onDeviceFound(scanDeviceInfo);
        }
    }
}
