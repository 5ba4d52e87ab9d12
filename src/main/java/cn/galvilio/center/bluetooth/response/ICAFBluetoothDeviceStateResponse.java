/*
 * Bluetooth response pairing a device address with its connection state. It has only the default
 * constructor, so both fields stay null until their setters are called.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothDeviceStateResponse extends ICAFBluetoothBaseResponse {
    public MacAddress getDevice() {
        return device;
    }

    public void setDevice(MacAddress device) {
        this.device = device;
    }

    public void setState(ICConstant.ICDeviceConnectState state) {
        this.state = state;
    }

    private ICConstant.ICDeviceConnectState state;
    private MacAddress device;

    public ICConstant.ICDeviceConnectState getState() {
        return this.state;
    }
}
