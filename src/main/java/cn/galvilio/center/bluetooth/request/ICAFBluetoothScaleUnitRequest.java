package cn.galvilio.center.bluetooth.request;

/**
 * The account's unit setting (its own int code) to push to one connected device.
 */
public class ICAFBluetoothScaleUnitRequest extends ICAFBluetoothBaseRequest {
    private final String mac;
    private final int unit;

    public ICAFBluetoothScaleUnitRequest(String mac, int unit) {
        this.mac = mac;
        this.unit = unit;
    }

    public String getMac() {
        return mac;
    }

    public int getUnit() {
        return unit;
    }
}
