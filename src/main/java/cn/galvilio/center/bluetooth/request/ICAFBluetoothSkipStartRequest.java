package cn.galvilio.center.bluetooth.request;

/**
 * Starts a session on the rope: mode 0 free, 1 timed (setting in seconds), 2 count (setting in
 * jumps).
 */
public class ICAFBluetoothSkipStartRequest extends ICAFBluetoothBaseRequest {
    private final String mac;
    private final int mode;
    private final int setting;

    public ICAFBluetoothSkipStartRequest(String mac, int mode, int setting) {
        this.mac = mac;
        this.mode = mode;
        this.setting = setting;
    }

    public String getMac() {
        return mac;
    }

    public int getMode() {
        return mode;
    }

    public int getSetting() {
        return setting;
    }
}
