/*
 * Adds a list of ICAFAccountSetting to the base response. The getter returns the stored list
 * itself, so a caller's changes to it show in this response; the list is null until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkGetAccountSettingResponse extends ICAFCenterNetworkResponse {

    private List<ICAFAccountSetting> setting;

    public List<ICAFAccountSetting> getSetting() {
        return setting;
    }

    public void setSetting(List<ICAFAccountSetting> setting) {
        this.setting = setting;
    }
}
