/*
 * Sent to /api/account/set_setting by POST in the Account module. It is built in one of two ways.
 * Either it starts empty and is filled by chained setters, or it is made from a stored
 * ICAFAccountSetting. In that case the name, content, setting id and uid are copied over after
 * this() has fixed the api fields.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

/**
 * Saves one account setting (cls_name, its content cls_content) on the server; setting_id names
 * the setting when it already exists.
 */
public class ICAFNetworkAccountSettingRequest extends ICAFBaseNetworkRequest {

    /**
     * Public as well as settable in a chain, so Kotlin callers can assign them directly.
     */
    public String cls_content;
    public String cls_name;
    /**
     * Stays 0 unless a setter or the ICAFAccountSetting constructor gives it a value.
     */
    public long setting_id;
    /**
     * Private, unlike the three public fields above, so it is reached only through getUid and
     * setUid.
     */
    private long uid;

    public String getCls_content() {
        return cls_content;
    }

    public String getCls_name() {
        return cls_name;
    }

    public long getSetting_id() {
        return setting_id;
    }

    public long getUid() {
        return uid;
    }

    public ICAFNetworkAccountSettingRequest setCls_content(String cls_content) {
        this.cls_content = cls_content;
        return this;
    }

    public ICAFNetworkAccountSettingRequest setCls_name(String cls_name) {
        this.cls_name = cls_name;
        return this;
    }

    public ICAFNetworkAccountSettingRequest setSetting_id(long setting_id) {
        this.setting_id = setting_id;
        return this;
    }

    public ICAFNetworkAccountSettingRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ICAFNetworkAccountSettingRequest() {
        this.apiName = "AccountSetting";
        this.apiUrl = "/api/account/set_setting";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    /**
     * Calls this() first so the api fields are in place before the copy. A null setting throws a
     * NullPointerException at the first getter call.
     */
    public ICAFNetworkAccountSettingRequest(ICAFAccountSetting setting) {
        this();
        this.cls_name = setting.getCls_name();
        this.cls_content = setting.getCls_content();
        this.setting_id = setting.getSetting_id();
        this.uid = setting.getUid();
    }
}
