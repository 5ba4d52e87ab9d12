/*
 * Bluetooth response for one measure step: a device address, an ICMeasureStep value and an untyped
 * payload. It can be filled by the three-argument constructor or by the setters after the empty
 * constructor. The payload's type is not tied to the step here.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import scale.model.MacAddress;

public class ICAFBluetoothWeightStepDataResponse extends ICAFBluetoothBaseResponse {

    public ICAFBluetoothWeightStepDataResponse() {

    }

    public MacAddress getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICMeasureStep getIcMeasureStep() {
        return icMeasureStep;
    }

    /**
     * Returned as plain Object, so callers must cast it themselves. Nothing in this class checks
     * that the cast matches icMeasureStep.
     */
    public Object getObject() {
        return object;
    }

    public void setIcDevice(MacAddress icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcMeasureStep(ICConstant.ICMeasureStep icMeasureStep) {
        this.icMeasureStep = icMeasureStep;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    private MacAddress icDevice;
    private ICConstant.ICMeasureStep icMeasureStep;
    private Object object;

    public ICAFBluetoothWeightStepDataResponse(MacAddress icDevice, ICConstant.ICMeasureStep icMeasureStep, Object object) {
        this.icDevice = icDevice;
        this.icMeasureStep = icMeasureStep;
        this.object = object;
    }
}
