/*
 * Bluetooth request that pairs one device mac with a voice setting params object, both fixed after
 * construction.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;

public class ICAFBluetoothSkipSetSoundParamsRequest extends ICAFBluetoothBaseRequest {
    private final String mac;
    /**
     * Held by reference, so later changes to the params object show through getParams.
     */
    private final ICAFVoiceBCSettingParams params;

    public ICAFBluetoothSkipSetSoundParamsRequest(String mac, ICAFVoiceBCSettingParams params) {
        this.mac = mac;
        this.params = params;
    }

    public String getMac() {
        return mac;
    }

    public ICAFVoiceBCSettingParams getParams() {
        return params;
    }
}
