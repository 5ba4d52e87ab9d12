package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import java.util.List;

/**
 * The names of the settings written; a page reads the first.
 */
public class ICAFDBAccountSettingUpdateResponse extends ICAFDBResultResponse {
    private List<String> settingName;

    public String getSettingName() {
        return settingName == null || settingName.isEmpty() ? null : settingName.get(0);
    }

    public void setSettingName(List<String> settingName) {
        this.settingName = settingName;
    }
}
