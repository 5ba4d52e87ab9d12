/*
 * Bluetooth response with the same shape as the live ruler response: a device address plus one
 * RulerData. It is a separate type, so callers can tell stored history readings from live ones by
 * class alone.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.RulerData;

import scale.model.MacAddress;

public class ICAFBluetoothRulerHistoryDataResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothRulerHistoryDataResponse() {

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
    public ICAFBluetoothRulerHistoryDataResponse( MacAddress icDevice, RulerData icRulerData) {
        this.icDevice = icDevice;
        this.icRulerData = icRulerData;
    }
}
