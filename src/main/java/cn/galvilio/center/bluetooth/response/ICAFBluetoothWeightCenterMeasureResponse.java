/*
 * Bluetooth response pairing a device address with one WeightCenterData reading. It can be filled
 * by the two-argument constructor or by the setters after the empty constructor. The device field
 * is declared last, but this does not change how it is set.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.WeightCenterData;

import scale.model.MacAddress;

public class ICAFBluetoothWeightCenterMeasureResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothWeightCenterMeasureResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public WeightCenterData getIcWeightCenterData() {
        return icWeightCenterData;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcWeightCenterData(WeightCenterData icWeightCenterData) {
        this.icWeightCenterData = icWeightCenterData;
    }
    private WeightCenterData icWeightCenterData;

    public ICAFBluetoothWeightCenterMeasureResponse( MacAddress icDevice, WeightCenterData icWeightCenterData) {
        this.icDevice = icDevice;
        this.icWeightCenterData = icWeightCenterData;
    }

    private MacAddress icDevice;
}
