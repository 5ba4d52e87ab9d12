/*
 * Bluetooth response pairing a device address with one SkipData reading. It can be filled by the
 * two-argument constructor or by the setters after the empty constructor. Until then both fields
 * are null.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.SkipData;

import scale.model.MacAddress;

public class ICAFBluetoothSkipDataResponse extends ICAFBluetoothBaseResponse {
    public MacAddress getIcDevice() {
        return icDevice;
    }

    public SkipData getIcSkipData() {
        return icSkipData;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcSkipData(SkipData icSkipData) {
        this.icSkipData = icSkipData;
    }
    private MacAddress icDevice;
    private SkipData icSkipData;

    public ICAFBluetoothSkipDataResponse() {
    }

    public ICAFBluetoothSkipDataResponse(MacAddress icDevice,SkipData icSkipData) {
        this.icDevice = icDevice;
        this.icSkipData = icSkipData;
    }
}
