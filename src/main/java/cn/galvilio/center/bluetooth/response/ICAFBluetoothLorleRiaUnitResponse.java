/*
 * Bluetooth response pairing a device address with a kitchen-scale unit value from ICConstant. The
 * only constructor takes both values. The setters can change either one afterwards, and toString
 * prints them for logging.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothLorleRiaUnitResponse extends ICAFBluetoothBaseResponse {
    private MacAddress icDevice;
    private ICConstant.ICKitchenScaleUnit icKitchenUnit;


    public ICAFBluetoothLorleRiaUnitResponse(MacAddress icDevice, ICConstant.ICKitchenScaleUnit icKitchenUnit) {
        this.icDevice = icDevice;
        this.icKitchenUnit = icKitchenUnit;
    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICKitchenScaleUnit getIcKitchenUnit() {
        return icKitchenUnit;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcKitchenUnit(ICConstant.ICKitchenScaleUnit icKitchenUnit) {
        this.icKitchenUnit = icKitchenUnit;
    }

    /**
     * Each field is printed by string concatenation, so a null field shows as "null" and does not
     * throw.
     */
    @Override
    public String toString() {
        return "ICAFBluetoothLorleRiaUnitResponse{" +
                "icDevice=" + icDevice +
                ", icKitchenUnit=" + icKitchenUnit +
                '}';
    }
}
