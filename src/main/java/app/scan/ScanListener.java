package app.scan;

/**
 * The role of whoever started a scan (SdkManager); DeviceManager.scanListener holds it while the
 * scan runs, and ScanResultTask hands it the results.
 */
public interface ScanListener {
}
