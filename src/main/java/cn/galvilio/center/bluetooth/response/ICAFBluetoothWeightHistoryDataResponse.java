/*
 * Bluetooth response pairing a device address with one WeightHistoryData record. It has only the
 * default constructor, and the single setter fills both fields at once.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.WeightHistoryData;

import scale.model.MacAddress;

public class ICAFBluetoothWeightHistoryDataResponse extends ICAFBluetoothBaseResponse {
    private WeightHistoryData data;
    private MacAddress icDevice;

    public WeightHistoryData getData() {
        return data;
    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    /**
     * Sets both fields together, so the device and its record cannot be changed one at a time.
     */
    public void setData(MacAddress icDevice, WeightHistoryData weightHistoryData) {
        this.data = weightHistoryData;
        this.icDevice = icDevice;
    }



}
