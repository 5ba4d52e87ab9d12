package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.device.entity.ICAFDevice;

/**
 * The account's height unit (1 cm, otherwise ft/in) to push to one connected ruler.
 */
public class ICAFBluetoothRulerUnitRequest extends ICAFBluetoothBaseRequest {
    private final ICAFDevice device;
    private final int unit;

    public ICAFBluetoothRulerUnitRequest(ICAFDevice device, int unit) {
        this.device = device;
        this.unit = unit;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public int getUnit() {
        return unit;
    }
}
