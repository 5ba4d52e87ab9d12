/*
 * Bluetooth response with the same fields as the live skip response: a device address and one
 * SkipData. As a separate class, it lets callers tell history records from live readings by type.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.SkipData;

import scale.model.MacAddress;

public class ICAFBluetoothSkipHistoryDataResponse extends ICAFBluetoothBaseResponse {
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

    public ICAFBluetoothSkipHistoryDataResponse() {
    }

    public ICAFBluetoothSkipHistoryDataResponse(MacAddress icDevice, SkipData icSkipData) {
        this.icDevice = icDevice;
        this.icSkipData = icSkipData;
    }
}
