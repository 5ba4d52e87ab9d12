package device;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

/**
 * Device helpers for the pages.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The name the user gave the bound device (its binding's remark), else the device's own name; "" without a device. */
    public static String getDeviceName(ICAFDevice device) {
        if (device == null) {
            return "";
        }
        ICAFBindInfo bind = ICAFCommonlyCenter.getInstance().findBindByDeviceId(device.getDevice_id());
        if (bind != null && !TextUtils.isEmpty(bind.getRemark())) {
            return bind.getRemark();
        }
        return device.getName() == null ? "" : device.getName();
    }
}
