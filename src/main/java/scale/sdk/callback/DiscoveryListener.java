package scale.sdk.callback;

import scale.model.ScanDeviceInfo;

/**
 * Scan callback: one call per device found (repeats are dropped by ScanResultTask).
 */
public interface DiscoveryListener {
    void onDeviceFound(ScanDeviceInfo device);
}
