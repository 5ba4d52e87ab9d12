/*
 * User-module database command tagged UPDATE that carries a list, so several ICAFAccountSetting
 * rows go in one request. It builds no where map, unlike the accountId form of the query request.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import java.util.List;

public class ICAFDBAccountSettingUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFAccountSetting> setting;

    public ICAFDBAccountSettingUpdateRequest() {
        this.dbRequestName = "AccountSettingUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "User";
    }

    public List<ICAFAccountSetting> getSetting() {
        return setting;
    }

    public void setSetting(List<ICAFAccountSetting> setting) {
        this.setting = setting;
    }
}
