/*
 * Builds a User-module database query for account settings. The no-argument constructor leaves
 * where unset. The accountId constructor fills where as a map from the ICAFAccountSetting class
 * name to a field map. For accountId "42", that gives
 * {"cn.galvilio.center.user.entity.ICAFAccountSetting": {"account_id": "42"}}. The setting field
 * is separate from where and is only set through setSetting.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import java.util.HashMap;

public class ICAFDBAccountSettingQueryRequest extends ICAFDBCommandRequest {

    private ICAFAccountSetting setting;

    public ICAFDBAccountSettingQueryRequest() {
        this.dbRequestName = "AccountSettingQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "User";
    }

    public ICAFDBAccountSettingQueryRequest(String accountId) {
        this.dbRequestName = "AccountSettingQuery";
        this.dbMethod = ICAFDBMethod.QUERY;
        this.module = "User";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("account_id", accountId);
        this.where = new HashMap<>();
        this.where.put(ICAFAccountSetting.class.getName(), fields);
    }

    public ICAFAccountSetting getSetting() {
        return setting;
    }

    public void setSetting(ICAFAccountSetting setting) {
        this.setting = setting;
    }
}
