/*
 * Bluetooth response carrying only an ICBleState value. It names no device. The empty constructor
 * leaves the state null until setIcBleState is called.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothStateResponse extends ICAFBluetoothBaseResponse {
    public ICConstant.ICBleState getIcBleState() {
        return icBleState;
    }

    public void setIcBleState(ICConstant.ICBleState icBleState) {
        this.icBleState = icBleState;
    }

    public ICAFBluetoothStateResponse() {

    }

    private ICConstant.ICBleState icBleState;
    public ICAFBluetoothStateResponse(ICConstant.ICBleState icBleState){
        this.icBleState = icBleState;
    }
}
