package kotlin.jvm.internal;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }

    /** E: the active rope binding, kept as the "SkipActiveDevice" account setting (null when unset). */
    public static cn.galvilio.center.device.entity.ICAFBindInfo E() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipActiveDevice");
        return setting == null || android.text.TextUtils.isEmpty(setting.getCls_content()) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.device.entity.ICAFBindInfo.class);
    }

    /** G: the "SkipActiveDevice" setting to upload with the given binding as the active rope ("" for none). */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting G(cn.galvilio.center.device.entity.ICAFBindInfo bindInfo) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipActiveDevice");
        setting.setCls_content(bindInfo == null ? "" : cn.galvilio.base.ICAFJson.beanToJson(bindInfo));
        return setting;
    }

    /** K: the "VoiceSetting" setting to upload with the given rope voice settings. */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting K(cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting");
        setting.setCls_content(cn.galvilio.base.ICAFJson.beanToJson(params));
        return setting;
    }

    /** N: whether the device is a height ruler (type 2, sub type 2). */
    public static boolean N(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 2 && device.getDevice_sub_type() == 2;
    }

    /** P: whether the device is a skipping rope (type 3). */
    public static boolean P(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3;
    }

    /** Q: whether the device is a rope with light effects (type 3, sub type 2). */
    public static boolean Q(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3 && device.getDevice_sub_type() == 2;
    }
}
