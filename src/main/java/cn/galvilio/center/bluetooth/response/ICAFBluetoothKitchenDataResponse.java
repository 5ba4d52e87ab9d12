/*
 * Bluetooth response pairing a device address with one kitchen-scale reading. The only constructor
 * takes both values, so there is no empty form. The setters can replace either value later.
 */
package cn.galvilio.center.bluetooth.response;

import app.data.KitchenScaleData;

import scale.model.MacAddress;

public class ICAFBluetoothKitchenDataResponse extends ICAFBluetoothBaseResponse {
    private MacAddress icDevice;
    private KitchenScaleData icKitchenData;


    public ICAFBluetoothKitchenDataResponse(MacAddress icDevice, KitchenScaleData icKitchenData) {
        this.icDevice = icDevice;
        this.icKitchenData = icKitchenData;
    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public KitchenScaleData getIcKitchenData() {
        return icKitchenData;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcKitchenData(KitchenScaleData icKitchenData) {
        this.icKitchenData = icKitchenData;
    }

    /**
     * Prints both fields through their own toString, or "null" where a field is unset.
     */
    @Override
    public String toString() {
        return "ICAFBluetoothKitchenDataResponse{" +
                "icDevice=" + icDevice +
                ", icKitchenData=" + icKitchenData +
                '}';
    }
}
