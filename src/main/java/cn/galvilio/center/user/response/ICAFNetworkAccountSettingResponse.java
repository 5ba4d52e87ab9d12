/*
 * Network response holding one ICAFAccountSetting next to the base response fields; the setting is
 * null until setSetting is called.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkAccountSettingResponse extends ICAFCenterNetworkResponse {

    private ICAFAccountSetting setting;

    public ICAFAccountSetting getSetting() {
        return setting;
    }

    public void setSetting(ICAFAccountSetting setting) {
        this.setting = setting;
    }
}
