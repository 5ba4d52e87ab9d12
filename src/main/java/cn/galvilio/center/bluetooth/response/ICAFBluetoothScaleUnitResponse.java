/*
 * Bluetooth response pairing a device address with a weight unit from ICConstant. There are no
 * setters, so only the two-argument constructor can supply values. The empty constructor leaves
 * both null for good.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothScaleUnitResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothScaleUnitResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICWeightUnit getIcWeightUnit() {
        return icWeightUnit;
    }

    private ICConstant.ICWeightUnit icWeightUnit;
    private MacAddress icDevice;

    public ICAFBluetoothScaleUnitResponse( MacAddress icDevice,ICConstant.ICWeightUnit icWeightUnit) {
        this.icWeightUnit = icWeightUnit;
        this.icDevice = icDevice;
    }
}
