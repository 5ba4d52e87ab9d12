package cn.galvilio.center.bluetooth.response;

import cn.galvilio.center.device.entity.ICAFDevice;

/**
 * One device found by a scan, as the app's device entity (not yet bound).
 */
public class ICAFBluetoothScanDeviceResponse extends ICAFBluetoothBaseResponse {
    private final ICAFDevice device;

    public ICAFBluetoothScanDeviceResponse(ICAFDevice device) {
        this.device = device;
    }

    public ICAFDevice getDevice() {
        return device;
    }
}
