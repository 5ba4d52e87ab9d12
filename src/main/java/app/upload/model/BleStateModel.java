/*
 * Upload model holding a single BLE state on top of the base upload model.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class BleStateModel extends ICBleUBaseModel {
    public ICBleState state;
}
