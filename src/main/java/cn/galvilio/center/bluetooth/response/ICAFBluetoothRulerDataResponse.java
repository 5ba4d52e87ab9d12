/*
 * Bluetooth response pairing a device address with one RulerData reading. It can be filled by the
 * two-argument constructor or by the setters after the empty constructor. Until then both fields
 * are null.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.RulerData;

import scale.model.MacAddress;

public class ICAFBluetoothRulerDataResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothRulerDataResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public RulerData getIcRulerData() {
        return icRulerData;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerData(RulerData icRulerData) {
        this.icRulerData = icRulerData;
    }
    private RulerData icRulerData;
    private MacAddress icDevice;
    public ICAFBluetoothRulerDataResponse( MacAddress icDevice, RulerData icRulerData) {
        this.icDevice = icDevice;
        this.icRulerData = icRulerData;
    }
}
