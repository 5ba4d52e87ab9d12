/*
 * Bluetooth response pairing a device address with one WeightData reading. It can be filled by the
 * two-argument constructor or by the setters after the empty constructor. Until then both fields
 * are null.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.WeightData;

import scale.model.MacAddress;

public class ICAFBluetoothWeightDataMeasureResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothWeightDataMeasureResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public WeightData getIcWeightData() {
        return icWeightData;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcWeightData(WeightData icWeightData) {
        this.icWeightData = icWeightData;
    }
    private WeightData icWeightData;

    public ICAFBluetoothWeightDataMeasureResponse( MacAddress icDevice, WeightData icWeightData) {
        this.icDevice = icDevice;
        this.icWeightData = icWeightData;
    }

    private MacAddress icDevice;
}
