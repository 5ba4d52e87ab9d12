/*
 * Bluetooth response pairing a device address with a battery value held as an int. With the empty
 * constructor the device is null and nBattery reads 0 until setnBattery is called.
 */
package cn.galvilio.center.bluetooth.response;

import scale.model.MacAddress;

public class ICAFBluetoothScaleBatteryResponse extends ICAFBluetoothBaseResponse {
    public MacAddress getDevice() {
        return device;
    }

    public int getnBattery() {
        return nBattery;
    }

    public void setDevice(MacAddress device) {
        this.device = device;
    }

    public void setnBattery(int nBattery) {
        this.nBattery = nBattery;
    }

    private int nBattery;
    private MacAddress device;

    public ICAFBluetoothScaleBatteryResponse() {
    }

    public ICAFBluetoothScaleBatteryResponse(MacAddress device, int nBattery) {
        this.device = device;
        this.nBattery = nBattery;
    }
}
