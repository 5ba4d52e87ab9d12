package kotlin.jvm.internal;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }

    /** E: the active rope's binding, the first skipping-rope binding of the account (null when none). */
    public static cn.galvilio.center.device.entity.ICAFBindInfo E() {
        java.util.List<cn.galvilio.center.device.entity.ICAFBindInfo> binds = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getListBindSkip();
        return binds.isEmpty() ? null : binds.get(0);
    }

    /** F: the active rope, the device of E()'s binding (null when no rope is bound). */
    public static cn.galvilio.center.device.entity.ICAFDevice F() {
        cn.galvilio.center.device.entity.ICAFBindInfo bind = E();
        return bind == null ? null : cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(bind.getDevice_id());
    }

    /** J: the rope voice settings stored as the "VoiceSetting" account setting, defaults when unset. */
    public static cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams J() {
        String content = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting").getCls_content();
        cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params = android.text.TextUtils.isEmpty(content) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(content, cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams.class);
        return params == null ? new cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams() : params;
    }

    /** K: the "VoiceSetting" account setting holding these rope voice settings, ready to send. */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting K(cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting");
        setting.setCls_content(cn.galvilio.base.ICAFJson.beanToJson(params));
        return setting;
    }

    /** i0: sends the rope voice settings to a connected rope (rope home opened, rope bound or its detail opened). */
    public static void i0() {
        cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity.sendSoundParams();
    }

    /** H: the rope badges the account has earned, from the "SkipBadgeGot" account setting (null when unset). */
    public static cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult H() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipBadgeGot");
        return setting == null || android.text.TextUtils.isEmpty(setting.getCls_content()) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult.class);
    }
}
