/*
 * Bluetooth response pairing a device address with its connection state. Values come either from
 * the two-argument constructor or from the setters after the empty constructor. Both fields are
 * null until one of these sets them.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothConnectStatusResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothConnectStatusResponse(){

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICDeviceConnectState getIcDeviceConnectState() {
        return icDeviceConnectState;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcDeviceConnectState(ICConstant.ICDeviceConnectState icDeviceConnectState) {
        this.icDeviceConnectState = icDeviceConnectState;
    }

    public ICAFBluetoothConnectStatusResponse(MacAddress icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState) {
        this.icDevice = icDevice;
        this.icDeviceConnectState = icDeviceConnectState;
    }
    private MacAddress icDevice;
    private ICConstant.ICDeviceConnectState icDeviceConnectState;
}
