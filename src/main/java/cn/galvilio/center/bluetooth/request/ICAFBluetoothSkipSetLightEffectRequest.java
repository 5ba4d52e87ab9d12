/*
 * Bluetooth request that pairs one device mac with a light setting result, both stored as given
 * and fixed after construction.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;

public class ICAFBluetoothSkipSetLightEffectRequest extends ICAFBluetoothBaseRequest {
    private final String mac;
    /**
     * Held by reference, so changes to that object after construction show through getSetting.
     */
    private final ICAFDeviceLightSettingResult setting;

    public ICAFBluetoothSkipSetLightEffectRequest(String mac, ICAFDeviceLightSettingResult setting) {
        this.mac = mac;
        this.setting = setting;
    }

    public String getMac() {
        return mac;
    }

    public ICAFDeviceLightSettingResult getSetting() {
        return setting;
    }
}
