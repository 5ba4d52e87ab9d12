package cn.galvilio.center.bluetooth.request;

/**
 * Ends the running session on the rope of mac; the rope answers with the session's data.
 */
public class ICAFBluetoothSkipStopRequest extends ICAFBluetoothBaseRequest {
    private final String mac;

    public ICAFBluetoothSkipStopRequest(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
