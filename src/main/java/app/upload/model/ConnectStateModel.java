/*
 * Upload model holding a single device connection state on top of the base upload model.
 */
package app.upload.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public final class ConnectStateModel extends ICBleUBaseModel {
    public ICDeviceConnectState connectState;
}
