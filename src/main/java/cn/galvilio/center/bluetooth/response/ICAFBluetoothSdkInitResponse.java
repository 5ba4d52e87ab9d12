/*
 * Bluetooth response that reports a single flag, isSdkInit, set once at construction.
 */
package cn.galvilio.center.bluetooth.response;

public class ICAFBluetoothSdkInitResponse extends ICAFBluetoothBaseResponse {
    /**
     * No setter exists, so a new response is needed to report a changed state.
     */
    private final boolean isSdkInit;

    public ICAFBluetoothSdkInitResponse(boolean isSdkInit) {
        this.isSdkInit = isSdkInit;
    }

    public boolean isSdkInit() {
        return isSdkInit;
    }
}
