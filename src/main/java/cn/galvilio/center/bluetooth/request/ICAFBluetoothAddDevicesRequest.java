/*
 * Bluetooth request that carries a list of device macs to add.
 */
package cn.galvilio.center.bluetooth.request;

import java.util.ArrayList;

public class ICAFBluetoothAddDevicesRequest extends ICAFBluetoothBaseRequest {
    private final ArrayList<String> macs;

    public ICAFBluetoothAddDevicesRequest(ArrayList<String> macs) {
        // Copied, so later edits to the caller's list do not change this request.
        this.macs = new ArrayList<>(macs);
    }

    public ArrayList<String> getMacs() {
        return macs;
    }
}
