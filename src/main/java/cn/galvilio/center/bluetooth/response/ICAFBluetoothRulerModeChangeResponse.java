/*
 * Bluetooth response pairing a device address with a ruler measure mode from ICConstant. It can be
 * built complete through the two-argument constructor, or empty and filled by setters. With the
 * empty constructor both fields remain null until set.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothRulerModeChangeResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothRulerModeChangeResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICRulerMeasureMode getIcRulerMeasureMode() {
        return icRulerMeasureMode;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerMeasureMode(ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        this.icRulerMeasureMode = icRulerMeasureMode;
    }
    private ICConstant.ICRulerMeasureMode icRulerMeasureMode;
    private MacAddress icDevice;
    public ICAFBluetoothRulerModeChangeResponse( MacAddress icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        this.icDevice = icDevice;
        this.icRulerMeasureMode = icRulerMeasureMode;
    }
}
