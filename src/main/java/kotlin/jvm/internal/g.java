package kotlin.jvm.internal;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }

    /** F: the active rope, the device of the first skipping-rope binding (null when none is bound). */
    public static cn.galvilio.center.device.entity.ICAFDevice F() {
        cn.galvilio.base.common.ICAFCommonlyCenter center = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance();
        for (cn.galvilio.center.device.entity.ICAFBindInfo bind : center.getListBindSkip()) {
            cn.galvilio.center.device.entity.ICAFDevice device = center.getHashMapDeviceKeyID().get(bind.getDevice_id());
            if (device != null) {
                return device;
            }
        }
        return null;
    }

    /** J: the rope voice settings stored as the "VoiceSetting" account setting, defaults when unset. */
    public static cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams J() {
        String content = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting").getCls_content();
        cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params = android.text.TextUtils.isEmpty(content) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(content, cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams.class);
        return params == null ? new cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams() : params;
    }
}
