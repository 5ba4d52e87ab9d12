package code;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.AddDeviceCode;
import device.RemoveDeviceCode;

/**
 * Result of an add or remove request for one device, posted as a DeviceOperate upload.
 */
public final class CodeEvent {
    public AddDeviceCode addCallback;
    public ICConstant.ICAddDeviceCallBackCode addCode;
    public RemoveDeviceCode removeCallback;
    public ICConstant.ICRemoveDeviceCallBackCode removeCode;
}
