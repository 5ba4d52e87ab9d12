/*
 * Bluetooth response pairing a device address with a ruler unit from ICConstant. It can be filled
 * by the two-argument constructor or by the setters after the empty constructor. Until then both
 * fields are null.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothRulerUnitResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothRulerUnitResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICRulerUnit getIcRulerUnit() {
        return icRulerUnit;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerUnit(ICConstant.ICRulerUnit icRulerUnit) {
        this.icRulerUnit = icRulerUnit;
    }
    private ICConstant.ICRulerUnit icRulerUnit;
    private MacAddress icDevice;
    public ICAFBluetoothRulerUnitResponse( MacAddress icDevice, ICConstant.ICRulerUnit icRulerUnit) {
        this.icDevice = icDevice;
        this.icRulerUnit = icRulerUnit;
    }
}
