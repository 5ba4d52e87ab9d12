/*
 * Holds device-manager settings: a context, a connection flag, a fixed SDK mode and a map of
 * supported device types. The constructor registers exactly one entry, a fat-scale device that
 * uses the connect communication type.
 */
package device;

import android.content.Context;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.HashMap;

/**
 * 设备参数配置
 */
public final class DeviceConfig {

    /**
     * 上下文参数
     */
    public Context context;

    /**
     * 管理器连接状态控制参数
     */
    public boolean connected = false;

    /**
     * 模式
     */
    public final ICConstant.ICSDKMode sdkMode = ICConstant.ICSDKMode.ICSDKModeDefault;

    /**
     * 支持的设备类型列表
     */
    public final HashMap deviceTypes = new HashMap();

    public DeviceConfig() {
        DeviceTypeInfo typeInfo;

        typeInfo = new DeviceTypeInfo();
        typeInfo.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
        typeInfo.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        typeInfo.version = 9;
        typeInfo.productId = 14623;
        // The map is keyed by the autoboxed productId, so adding another type with the same id
        // would replace this one.
        deviceTypes.put(typeInfo.productId, typeInfo);
    }
}
