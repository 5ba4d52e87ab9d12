/*
 * Result of the account-setting query. The query request holds one setting, but this answer
 * carries a list of ICAFAccountSetting together with the inherited result fields.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import java.util.List;

public class ICAFDBAccountSettingQueryResponse extends ICAFDBResultResponse {
    private List<ICAFAccountSetting> settings;

    public List<ICAFAccountSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<ICAFAccountSetting> settings) {
        this.settings = settings;
    }
}
