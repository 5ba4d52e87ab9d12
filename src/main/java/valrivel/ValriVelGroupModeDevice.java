package valrivel;

import app.worker.BaseBleWorker;

/**
 * The rope worker of the competitive (group) SDK mode: only that mode gives a rope scan result
 * mode 6 (ScanResultHandler). This app runs the SDK in the default mode (DeviceConfig), so no scan
 * selects it; if one did, the worker ends at once and the device stays unconnected.
 */
public final class ValriVelGroupModeDevice extends BaseBleWorker {
    @Override
    public void onStart() {
        finish();
    }
}
